/*
 * Keeps two draggable pin views and a compass view tied to coordinates on a Mapbox map. Dragging
 * uses platform drag-and-drop over the layout. Each drag update moves a pin view, then rotates and
 * scales the compass to span from the start pin to the end pin. It also converts the pins' screen
 * positions back to LatLng and passes them to the listener. On camera moves the stored LatLng
 * values are projected back to the screen, so the pins follow the map; until initMap supplies a
 * map, the location and position updates return early.
 */
package com.welrovel.loisto.managers

import android.content.ClipData
import android.graphics.Canvas
import android.graphics.PointF
import android.util.Log
import android.view.DragEvent
import android.view.View
import com.welrovel.loisto.util.floats.isPositive
import com.welrovel.loisto.util.floats.isZero
import com.welrovel.loisto.util.predicates.and
import com.welrovel.loisto.util.predicates.ensure
import com.welrovel.loisto.util.predicates.or
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

class CompassManager(val layout: View, val startPin: View, val endPin: View, val compass: View)
    : MapboxMap.OnCameraMoveListener {
    /**
     * Draws nothing, so no drag image appears; onDrag moves the real pin view instead.
     */
    private class MyShadowBuilder(view: View) : View.DragShadowBuilder(view) {
        override fun onDrawShadow(canvas: Canvas) {
            // do nothing
        }
    }

    interface CompassListener {
        fun onChanged(start: LatLng, end: LatLng)
    }

    /**
     * Holds the dragged view and the touch point inside it, so event.x - x gives the view's new
     * left edge within the layout.
     */
    private data class LocalState(val dragging: View, val x: Float, val y: Float)

    companion object {
        val TAG = "CompassManager"
    }

    var listener: CompassListener? = null
    var map: MapboxMap? = null

    /**
     * Set only when null, so a later touch during a drag keeps the first state; onDrag falls back
     * to it when the event carries no LocalState, and it is cleared on ACTION_DRAG_ENDED.
     */
    private var localStateBackup: LocalState? = null

    /**
     * Stay at 0,0 until updatePinLocations runs with a map set.
     */
    var startPinLocation = LatLng(0.0, 0.0)
    var endPinLocation = LatLng(0.0, 0.0)
    var compassLocation = LatLng(0.0, 0.0)

    /**
     * Fractions of each view's size that mark its anchor; 0.5 makes the view's center the point
     * tied to a LatLng.
     */
    val endPinOriginX = 0.5f // Horizontal center
    val endPinOriginY = 0.5f // Vertical center
    val startPinOriginX = 0.5f // Horizontal center
    val startPinOriginY = 0.5f // Vertical center
    val compassOriginX = 0.5f // Horizontal center
    val compassOriginY = 0.5f // Vertical center

    init {
        layout.setOnDragListener(this::onDrag)
        // Every touch event reaching the pin starts a drag and is consumed by returning true.
        startPin.setOnTouchListener { v, event ->
            Log.d(TAG, "Starting drag start pin")
            startDragAndDrop(v, event.x, event.y)
            true
        }
        endPin.setOnTouchListener { v, event ->
            Log.d(TAG, "Starting drag end pin")
            startDragAndDrop(v, event.x, event.y)
            true
        }
        startPin.visibility = View.INVISIBLE
        endPin.visibility = View.INVISIBLE
        compass.visibility = View.INVISIBLE
    }

    fun initMap(map: MapboxMap) {
        this.map = map
        updatePinLocations()
    }

    override fun onCameraMove() {
        // Just update on-screen positions, location values stay the same
        updatePinPositions()
        updateCompassMatrix()
    }

    private fun updatePinLocations() {
        val map = this.map ?: return
        startPinLocation = map.projection.fromScreenLocation(getStartPinPosition())
        endPinLocation = map.projection.fromScreenLocation(getEndPinPosition())
        compassLocation = map.projection.fromScreenLocation(getCompassPosition())
        sendUpdatedLocations()
    }

    private fun updatePinPositions() {
        val map = this.map ?: return
        val startPinPosition = map.projection.toScreenLocation(startPinLocation)
        val endPinPosition = map.projection.toScreenLocation(endPinLocation)
        val compassPosition = map.projection.toScreenLocation(compassLocation)
        setStartPin(startPinPosition.x, startPinPosition.y)
        setEndPin(endPinPosition.x, endPinPosition.y)
        setCompass(compassPosition.x, compassPosition.y)
    }

    /**
     * Example: x 100 and width 40 give an anchor x of 100 + 40 * 0.5 = 120.
     */
    private fun getStartPinPosition(): PointF {
        return PointF(
            startPin.x + startPin.width * startPinOriginX,
            startPin.y + startPin.height * startPinOriginY
        )
    }

    private fun getEndPinPosition(): PointF {
        return PointF(
            endPin.x + endPin.width * endPinOriginX,
            endPin.y + endPin.height * endPinOriginY
        )
    }

    private fun getCompassPosition(): PointF {
        return PointF(
            compass.x + compass.width * compassOriginX,
            compass.y + compass.height * compassOriginY
        )
    }

    /**
     * Inverse of the getter: an anchor x of 120 with width 40 puts the view's left edge at 100.
     */
    private fun setStartPin(x: Float, y: Float) {
        startPin.x = x - (startPin.width * startPinOriginX)
        startPin.y = y - (startPin.height * startPinOriginY)
    }

    private fun setEndPin(x: Float, y: Float) {
        endPin.x = x - (endPin.width * endPinOriginX)
        endPin.y = y - (endPin.height * endPinOriginY)
    }

    private fun setCompass(x: Float, y: Float) {
        compass.x = x - (compass.width * compassOriginX)
        compass.y = y - (compass.height * compassOriginY)
    }

    /**
     * Places the start pin at the layout center and the end pin at three quarters of the width,
     * then derives locations from those screen points before showing the views.
     */
    fun showPins() {
        setStartPin(layout.width * 0.5f, layout.height * 0.5f)
        setEndPin(layout.width * 0.75f, layout.height * 0.5f)
        setCompass(0f, 0f)
        updatePinLocations()
        updateCompassMatrix()
        startPin.visibility = View.VISIBLE
        endPin.visibility = View.VISIBLE
        compass.visibility = View.VISIBLE
    }

    fun hidePins() {
        startPin.visibility = View.INVISIBLE
        endPin.visibility = View.INVISIBLE
        compass.visibility = View.INVISIBLE
    }

    /**
     * Non-finite or negative scales become 1, while zero is kept; for example, a compass of width
     * 0 gives length / 0, which is infinite or NaN, and becomes 1.
     */
    private fun conformScale(x: Float): Float = x.ensure(and(Float::isFinite, or(Float::isZero, Float::isPositive)), 1f)
    /**
     * Replaces a non-finite translation with 0.
     */
    private fun conformTranslation(x: Float): Float = x.ensure(Float::isFinite, 0f)

    private fun updateCompassMatrix() {
        val startPinPosition = getStartPinPosition()
        val endPinPosition = getEndPinPosition()
        val dx = endPinPosition.x - startPinPosition.x
        val dy = endPinPosition.y - startPinPosition.y
        val length = sqrt(((dx * dx) + (dy * dy)).toDouble())
        // Example: dx 60 and dy 80 give length 100 and a rotation of about 53.13 degrees.
        val angle = atan2(dy.toDouble(), dx.toDouble())
        compass.rotation = Math.toDegrees(angle).toFloat()

        // Scales so that half the compass size equals the pin distance; for example, length 100
        // with a width of 50 gives scaleX 100 / 25 = 4.
        val scaleX = conformScale((length / (compass.width.toDouble() / 2.0)).toFloat())
        val scaleY = conformScale((length / (compass.height.toDouble() / 2.0)).toFloat())
        // Compared before the new scales are assigned; changes of 0.001 or less do not trigger a
        // redraw.
        val shouldInvalidate = abs(compass.scaleX - scaleX) > 0.001f || abs(compass.scaleY - scaleY) > 0.001f
        compass.scaleX = scaleX
        compass.scaleY = scaleY

        // Offset from the layout center to the start pin's anchor.
        compass.translationX = conformTranslation(startPinPosition.x - layout.width * 0.5f)
        compass.translationY = conformTranslation(startPinPosition.y - layout.height * 0.5f)

        // Just call invalidate to trigger matrix update
        if (shouldInvalidate) {
            compass.invalidate()
        }
    }

    private fun sendUpdatedLocations() {
        val listener = this.listener ?: return
        listener.onChanged(startPinLocation, endPinLocation)
    }

    fun startDragAndDrop(v: View, x: Float, y: Float) {
        val clipData = ClipData.newPlainText("", "")
        val localState = LocalState(v, x, y)
        val shadowBuilder = MyShadowBuilder(v)
        val localStateBackup = localStateBackup
        if (null == localStateBackup) {
            this.localStateBackup = localState
        }

        v.startDragAndDrop(clipData, shadowBuilder, localState, 0)
    }

    fun onDrag(v: View, event: DragEvent): Boolean {
        // Drag events without a usable state are refused by returning false.
        val localState = event.localState as? LocalState ?: localStateBackup ?: return false
        val view = localState.dragging
        val x = localState.x
        val y = localState.y
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED,
            DragEvent.ACTION_DRAG_LOCATION,
            DragEvent.ACTION_DROP -> {
                updatePosition(view, event, x, y, this, v)
            }

            DragEvent.ACTION_DRAG_ENTERED -> Log.v(TAG, "ACTION_DRAG_ENTERED")
            DragEvent.ACTION_DRAG_EXITED -> Log.v(TAG, "ACTION_DRAG_EXITED")
            // Recomputes locations once more at the end of the drag, and clears the backup so the
            // next drag can store its own state.
            DragEvent.ACTION_DRAG_ENDED -> {
                updatePinLocations()
                localStateBackup = null
            }
        }
        // Returning true keeps the layout receiving the rest of the drag events.
        return true
    }

    /**
     * Moves the view, then rebuilds the compass and the locations from the new view positions, so
     * the listener sees the pins follow each drag step.
     */
    private fun updatePosition(view: View, event: DragEvent, x: Float, y: Float, compassManager: CompassManager, layout: View) {
        Log.v(TAG, "X: ${view.x} -> ${event.x - x}, Y: ${view.y} -> ${event.y - y}")
        view.x = event.x - x
        view.y = event.y - y
        compassManager.updateCompassMatrix()
        compassManager.updatePinLocations()
        layout.invalidate()
    }
}
