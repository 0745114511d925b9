/*
 * Shorthands for loading drawables and colours by resource id, passing no theme to the platform
 * lookups.
 */
package com.welrovel.loisto.util

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

fun Resources.drawable(@DrawableRes id: Int): Drawable = getDrawable(id, null)

@ColorInt
fun Resources.color(@ColorRes id: Int): Int = getColor(id, null)
