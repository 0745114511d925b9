/*
 * Builds a square RectF centred on the point; side 4 at (10,10) spans 8 to 12.
 */
package com.welrovel.loisto.util

import android.graphics.PointF
import android.graphics.RectF

fun PointF.square(side: Float): RectF {
    val halfSide = side / 2f
    return RectF(
        x - halfSide,
        y - halfSide,
        x + halfSide,
        y + halfSide
    )
}
