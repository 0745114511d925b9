/*
 * Checks CompassManager, which places a start and an end pin over the map and reports their map
 * positions through its listener. The listener turns each pair into distance and bearing text with
 * MapManager and appends it to shown. The views come from StandInMap's root layout, and camera
 * moves are forwarded to onCameraMove so the pins follow the map.
 */
package com.welrovel.loisto.managers

import android.graphics.PointF
import android.view.View
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.R
import com.welrovel.loisto.observers.GoogleLocationEngine
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CompassManagerTest {

    private lateinit var stand: StandInMap
    private lateinit var compassManager: CompassManager
    private lateinit var startPin: View
    private lateinit var endPin: View
    /**
     * Each listener call appends one (distance, bearing) pair, so last() is the newest.
     */
    private val shown = mutableListOf<Pair<String, String>>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication() as LoistoApplication
        // MapManager is used here only to format distances and bearings.
        val mapManager = MapManager(app, RealmDatabaseManager(EventBus.getDefault()), GoogleLocationEngine(app, EventBus.getDefault()))
        stand = StandInMap(LatLng(60.0, 25.0), 11.0)
        // As LoistoMapFragment.initViews and onMapReady wire it
        startPin = stand.root.findViewById(R.id.startPin)
        endPin = stand.root.findViewById(R.id.endPin)
        compassManager = CompassManager(stand.root.findViewById(R.id.dragLayout), startPin, endPin,
            stand.root.findViewById(R.id.compass))
        compassManager.listener = object : CompassManager.CompassListener {
            override fun onChanged(start: LatLng, end: LatLng) {
                shown += mapManager.getDistanceFromTo(start, end) to mapManager.getBearing(start, end)
            }
        }
        compassManager.initMap(stand.map)
        // Camera moves reach CompassManager only through this listener.
        stand.map.addOnCameraMoveListener { compassManager.onCameraMove() }
    }

    /**
     * The centre of a view in its parent's pixels. For x = 100 and width = 40, the centre x is
     * 120.
     */
    private val View.centre get() = PointF(x + width / 2f, y + height / 2f)

    @Test
    fun theShownPinsGiveTheirDistanceAndBearing() {
        compassManager.showPins()

        // The start pin on the centre of the map, the end pin 200 px east: 0.0687° of longitude, 3.8 km
        assertEquals("2.1 nm" to "090°", shown.last())
        // The end pin must be shown as well.
        assertEquals(View.VISIBLE, endPin.visibility)
    }

    @Test
    fun thePinsStayOnTheirMapSpotsAsTheCameraMoves() {
        compassManager.showPins()
        val start = compassManager.startPinLocation
        val end = compassManager.endPinLocation
        // Listener calls so far, so the test can tell whether a camera move reports again.
        val count = shown.size

        // Pans and zooms at once, so the screen positions of both pins change.
        stand.map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(59.99, 25.02), 12.0))

        // A 0.5 px tolerance allows for float rounding in the projection.
        assertEquals(stand.pixel(start).x, startPin.centre.x, 0.5f)
        assertEquals(stand.pixel(start).y, startPin.centre.y, 0.5f)
        assertEquals(stand.pixel(end).x, endPin.centre.x, 0.5f)
        assertEquals(stand.pixel(end).y, endPin.centre.y, 0.5f)
        // An unchanged count means moving the camera reports no new distance.
        assertEquals(count, shown.size)
    }
}
