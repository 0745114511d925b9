/*
 * Custom view that draws its normal content and then clears a circle at its center. The circle's
 * radius comes from XML attributes or the holeRadius property. Setting either property triggers a
 * redraw.
 */
package com.welrovel.loisto.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.welrovel.loisto.R
import com.welrovel.loisto.util.color
import kotlin.math.roundToInt

class HoleView : View {

    /**
     * Radius in pixels, and each assignment invalidates so the next draw uses the new value.
     */
    var holeRadius : Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var holeColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }








    /**
     * This is the only constructor, so the view is created from XML. The defaults are a
     * transparent color and 10dp converted to whole pixels, for example 20px at density 2.0.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val a = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.HoleView,
                0, 0
        )
        try {
            holeColor = a.getColor(R.styleable.HoleView_holeColor, context.resources.color(android.R.color.transparent))
            holeRadius = a.getDimensionPixelSize(R.styleable.HoleView_holeRadius, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10f, context.resources.displayMetrics).roundToInt())
        } finally {
            // The recycle sits in finally so the TypedArray is returned even if reading an
            // attribute throws.
            a.recycle()
        }
    }


    /**
     * super.draw runs first so the background and content are in place before the circle erases
     * part of them.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The hole is centered in the view, for example at (100, 50) in a 200x100 view.
        val centerX = width / 2f
        val centerY = height / 2f
        // DST_OUT clears the already drawn content inside the circle
        val out = Paint()
        out.alpha = 255
        out.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        canvas.drawCircle(centerX, centerY, holeRadius.toFloat(), out)
    }
}
