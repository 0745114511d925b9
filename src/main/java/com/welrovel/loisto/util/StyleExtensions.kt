/*
 * Swaps a named style image, removing any existing one before adding the bitmap.
 */
package com.welrovel.loisto.util

import android.graphics.Bitmap
import com.mapbox.mapboxsdk.maps.Style

@Suppress("DEPRECATION")
fun Style.replaceImage(name: String, image: Bitmap) {
	if (getImage(name) != null) {
		removeImage(name)
	}
	addImage(name, image)
}
