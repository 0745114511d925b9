/*
 * ImageSource case holding a Drawable, compared by value as a data class.
 */
package com.welrovel.loisto.ui

import android.graphics.drawable.Drawable

data class LibraryImageSource(val drawable: Drawable) : ImageSource()
