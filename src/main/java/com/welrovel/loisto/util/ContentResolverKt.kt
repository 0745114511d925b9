/*
 * Decodes a content Uri into a Bitmap, using ImageDecoder from API 28 and the deprecated
 * MediaStore call before it.
 */
package com.welrovel.loisto.util

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

@Suppress("DEPRECATION")
fun ContentResolver.decodeBitmapCompat(uri: Uri): Bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    // The software allocator keeps the pixels out of hardware memory, so the bitmap can be read
    // and drawn on a software Canvas.
    ImageDecoder.createSource(this, uri).let { source ->
        ImageDecoder.decodeBitmap(source) { decoder, _, _ ->
            decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
        }
    }
} else {
    MediaStore.Images.Media.getBitmap(this, uri)
}
