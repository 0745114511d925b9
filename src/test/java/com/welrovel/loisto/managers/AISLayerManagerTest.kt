/*
 * Checks how AISLayerManager draws a GeoJSON FeatureCollection of vessels into a map style and
 * finds vessels again, either by MMSI in the drawn collection or by the rendered features under a
 * screen pixel. Each test builds feature JSON with vessel and collection, draws it with
 * drawAISTargets and then queries. The pixel lookup also depends on the layer's visibility and on
 * the camera zoom of the StandInMap. setUp gives each test a new manager and map, so no drawn data
 * carries over between tests.
 */
package com.welrovel.loisto.managers

import com.mapbox.mapboxsdk.geometry.LatLng
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.presentation.model.Coordinate
import com.welrovel.loisto.presentation.model.VesselType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AISLayerManagerTest {

    private lateinit var manager: AISLayerManager
    private lateinit var stand: StandInMap

    /**
     * Builds one GeoJSON Point feature. The coordinates are in GeoJSON order, longitude first, so
     * vessel(…, 24.98, 60.135, …) lies at latitude 60.135. The name and icon are put into the JSON
     * unescaped, so they must not contain quotes.
     */
    private fun vessel(mmsi: Long, name: String, icon: String, lng: Double, lat: Double, timestamp: Long) =
        """{"type": "Feature", "geometry": {"type": "Point", "coordinates": [$lng, $lat]},
            "properties": {"mmsi": $mmsi, "name": "$name", "icon": "$icon", "nav_stat": 0, "sog": 12.4,
            "cog": 85.0, "timestamp_external": $timestamp}}"""

    /**
     * Wraps the given features in a FeatureCollection; with no arguments its features array is
     * empty.
     */
    private fun collection(vararg vessels: String) =
        """{"type": "FeatureCollection", "features": [${vessels.joinToString(",")}]}"""

    private val aallokko = vessel(230000101, "AALLOKKO", "passenger", 24.98, 60.135, 1000)
    private val kajava = vessel(230000103, "KAJAVA", "cargo", 25.01, 60.12, 1000)

    @Before
    fun setUp() {
        // As AppModule builds it
        manager = AISLayerManager(RuntimeEnvironment.getApplication() as LoistoApplication)
        stand = StandInMap(LatLng(60.13, 25.0), 11.0)
    }

    @Test
    fun aVesselIsFoundByItsMmsiInTheDrawnCollection() {
        manager.drawAISTargets(stand.style, collection(aallokko, kajava))

        // The !! fails the test with a NullPointerException if no drawn feature has this MMSI.
        val found = manager.getAISTarget(stand.style, 230000103)!!

        assertEquals("KAJAVA", found.name)
        assertEquals(VesselType.CARGO, found.type)
        // Coordinate takes latitude first, the reverse of the array that vessel writes.
        assertEquals(Coordinate(60.12, 25.01), found.coordinates)
    }

    @Test
    fun aNewCollectionReplacesTheOldAndAnUnknownMmsiFindsNothing() {
        manager.drawAISTargets(stand.style, collection(aallokko, kajava))
        // The next AIS update, as onAISGeoJsonUpdatedEvent draws it: Kajava has moved, Aallokko is gone
        manager.drawAISTargets(stand.style, collection(vessel(230000103, "KAJAVA", "cargo", 25.05, 60.11, 2000)))

        // Timestamp 2000 exists only in the second collection, so this shows the second draw
        // replaced the first rather than keeping the older Kajava.
        assertEquals(2000L, manager.getAISTarget(stand.style, 230000103)?.timestamp)
        assertNull(manager.getAISTarget(stand.style, 230000101))
        assertNull(manager.getAISTarget(stand.style, 999))
    }

    @Test
    fun aTappedVesselIsFoundOnlyWhileTheLayerIsOnAndZoomedInFromSeven() {
        manager.drawAISTargets(stand.style, collection(aallokko, kajava))
        // The screen point of Aallokko's position at the current camera, zoom 11 around 60.13,
        // 25.0.
        val at = stand.pixel(LatLng(60.135, 24.98))

        assertEquals(listOf(230000101L), manager.getAISTargets(stand.map, at).map { it.mmsi })

        manager.setAISLayerVisible(stand.style, false)
        assertTrue(manager.getAISTargets(stand.map, at).isEmpty())
        manager.setAISLayerVisible(stand.style, true)

        // Zoom 6.9 is just under 7, the lowest zoom at which the test expects a tap to find
        // vessels. The pixel is computed again because the projection changes with the zoom.
        stand.zoomTo(6.9)
        assertTrue(manager.getAISTargets(stand.map, stand.pixel(LatLng(60.135, 24.98))).isEmpty())
    }
}
