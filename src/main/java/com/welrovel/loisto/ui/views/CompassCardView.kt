/*
 * Bottom card that shows a distance and bearing readout with a close button. Every constructor
 * runs init, which inflates the layout and caches the text view, the button and three strings.
 * setNumbers then formats the readout from those strings, and setCloseListener wires the button.
 */
package com.welrovel.loisto.ui.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.welrovel.loisto.R

class CompassCardView : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private var textView: TextView? = null
    private var button: ImageButton? = null
    private var formatText: String?= null
    private var directionText: String?=null
    private var lengthText: String?=null

    /**
     * Until this runs, the cached views and strings are null and setNumbers quietly does nothing,
     * so it has to run in every constructor.
     */
    private fun init() {
        inflate(context, R.layout.view_bottom_compass, this)
        textView = findViewById(R.id.compassParamsText)
        button = findViewById(R.id.closeCompass)
        lengthText = context.getString(R.string.length)
        directionText = context.getString(R.string.direction)
        formatText = context.getString(R.string.compass_text_format)
    }

    /**
     * The format receives four arguments in this order: length label, distance, direction label,
     * bearing. The compass_text_format resource must use the same order, and if the format string
     * is null the text is set to null.
     */
    fun setNumbers (distance: String, bearing: String) {
        textView?.let {
            it.text = formatText?.let { text ->
                String.format(text, lengthText, distance, directionText, bearing)
            }
        }
    }

    /**
     * Only the close button gets the listener, and nothing happens if init has not found it.
     */
    fun setCloseListener(listener: OnClickListener) {
        button?.setOnClickListener(listener)
    }
}
