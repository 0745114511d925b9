/*
 * Renders the view into a new ARGB_8888 bitmap of its current size; needs nonzero width and
 * height.
 */
package com.welrovel.loisto.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

fun View.toBitmap(): Bitmap {
	val bmp = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
	val canvas = Canvas(bmp)
	draw(canvas)
	return bmp
}
