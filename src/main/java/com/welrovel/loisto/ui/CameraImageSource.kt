/*
 * ImageSource case holding a Drawable, with equality and copying from the data class.
 */
package com.welrovel.loisto.ui

import android.graphics.drawable.Drawable

data class CameraImageSource(val drawable: Drawable) : ImageSource()
