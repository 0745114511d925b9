/*
 * Draws a green stroked circle fitted to the canvas clip, with a radius line from the centre to
 * the right edge; the paint is set up at construction and its width recomputed on each draw.
 */
package com.torsaro

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CompassView: View {
  private val paintToUse = Paint()
  private val myClipBounds = Rect()
  private val stroke = 8f
  private val myClipBoundsF = RectF()

  constructor(context: Context) : super(context) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
    context,
    attrs,
    defStyle
  ) {
    init()
  }

  private fun init() {
    paintToUse.setARGB(
      255,
      56,
      172,
      103
    )
    paintToUse.style = Paint.Style.STROKE
    paintToUse.strokeWidth = stroke
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if(!canvas.getClipBounds(myClipBounds))
      return
    // Keep the on-screen stroke width constant regardless of view scaling
    val adaptiveStroke = stroke / scaleX
    paintToUse.strokeWidth = adaptiveStroke
    myClipBoundsF.set(myClipBounds)
    // Insetting every side by half the stroke keeps the stroke, which is centred on the oval path,
    // inside the clip; e.g. stroke 8 at scaleX 2 gives width 4 and a 2-pixel inset.
    myClipBoundsF.bottom -= adaptiveStroke / 2
    myClipBoundsF.top += adaptiveStroke / 2
    myClipBoundsF.left += adaptiveStroke/2
    myClipBoundsF.right -= adaptiveStroke/2
    val centerX = myClipBoundsF.centerX()
    val centerY = myClipBoundsF.centerY()
    canvas.drawOval(myClipBoundsF, paintToUse)
    // The line ends at the clip edge before the inset, so it reaches the ring's outer rim.
    canvas.drawLine(centerX, centerY, myClipBounds.right * 1f, centerY, paintToUse)
  }
}
