/*
 * Turns a Base64 string into a Bitmap and rescales it so an image made for one screen density fits
 * the device's current density; the Context only supplies that density.
 */
package com.welrovel.loisto.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.util.Base64
import javax.inject.Inject
import kotlin.math.roundToInt

class Base64BitmapDecoder
@Inject constructor(
        private val context: Context
) {

    fun decodeBitmapFromBase64(base64String: String, imageDensity: Int): Bitmap? {
        // Invalid Base64 throws IllegalArgumentException, while bytes that are not a decodable
        // image make the method return null.
        val icon = Base64.getDecoder().decode(base64String)
        var decodedBitmap = BitmapFactory.decodeByteArray(icon, 0, icon.size)
                ?: return null

        val configurationDensity = context.resources.configuration.densityDpi

        if (configurationDensity != imageDensity) {
            val scaleFactor = if (configurationDensity == 0) {
                1F // Screen density unknown, keep the original size
            } else {
                // For a 480 dpi screen and a 160 dpi image the factor is 3, so 100x50 becomes
                // 300x150.
                configurationDensity / imageDensity.toFloat()
            }
            decodedBitmap = Bitmap.createScaledBitmap(
                    decodedBitmap,
                    (decodedBitmap.width * scaleFactor).roundToInt(),
                    (decodedBitmap.height * scaleFactor).roundToInt(),
                    true
            )
        }

        return decodedBitmap
    }

}
