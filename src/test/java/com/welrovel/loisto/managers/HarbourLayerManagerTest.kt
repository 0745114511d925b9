/*
 * Checks HarbourLayerManager drawing harbours into the style, the tap box it gives for queries,
 * selection, and removal. tap picks a harbour as the map fragment does: it queries rendered
 * features of "harbour-layer" inside the box from getSelectableArea, parses the first feature's
 * "getHarbour" property with the Gson the manager was given, and passes it to selectHarbour. Each
 * test draws first and then taps at pixels StandInMap computes at its current zoom.
 */
package com.welrovel.loisto.managers

import android.graphics.PointF
import com.google.gson.Gson
import com.mapbox.mapboxsdk.geometry.LatLng
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.database.Harbour
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HarbourLayerManagerTest {

    private val katajanokka = Harbour("40", 1, listOf(24.9585, 60.1668), "Katajanokka", "3.5")
    private val suomenlinna = Harbour("20", 2, listOf(24.988, 60.145), "Suomenlinna", "2.5")

    private lateinit var gson: Gson
    private lateinit var manager: HarbourLayerManager
    private lateinit var stand: StandInMap

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication() as LoistoApplication
        // As AppModule and ApiModule build them
        gson = Gson()
        manager = HarbourLayerManager(app, gson, RealmDatabaseManager(EventBus.getDefault()))
        stand = StandInMap(LatLng(60.155, 24.97), 12.0)
    }

    /** As LoistoMapFragment.trySelectHarbour: the harbour layer's features in the tap box, the first parsed. */
    private fun tap(pixel: PointF): Harbour? {
        // Only features of the layer with id "harbour-layer" are returned.
        val features = stand.map.queryRenderedFeatures(manager.getSelectableArea(pixel), "harbour-layer")
        // Null means no harbour lies in the box, and selectHarbour is then not called.
        if (features.isEmpty()) return null
        // A feature carries its harbour as JSON in the "getHarbour" string property. Only the
        // first feature is parsed, even if the box holds several.
        val harbour = gson.fromJson(features[0].getStringProperty("getHarbour"), Harbour::class.java)
        manager.selectHarbour(stand.map.style, features, harbour)
        return harbour
    }

    private fun PointF.shifted(dx: Float, dy: Float) = PointF(x + dx, y + dy)

    @Test
    fun theHarbourUnderATapIsFoundAndSelected() {
        manager.drawHarbours(stand.style, listOf(katajanokka, suomenlinna))

        // Shifted 10 px right and 10 px up, which stays inside the box, so the tap need not hit
        // the harbour exactly.
        val found = tap(stand.pixel(suomenlinna.location).shifted(10f, -10f))

        assertEquals("Suomenlinna", found?.name)
        assertEquals(suomenlinna.location, found?.location)
        assertTrue(manager.isHarbourSelected)
    }

    @Test
    fun nothingIsFoundBesideTheTapBoxOrBelowTheHarboursZoom() {
        manager.drawHarbours(stand.style, listOf(katajanokka, suomenlinna))
        // With the box 25 px to each side of the tap, a 30 px offset falls outside, while the 10
        // px offset in the test above falls inside.
        val at = stand.pixel(katajanokka.location)

        // The box is 50 px wide around the tap
        assertEquals(null, tap(at.shifted(30f, 0f)))
        assertEquals(null, tap(at.shifted(0f, -30f)))

        // Zoom 8.9 is just below 9, where harbours must no longer be found.
        stand.zoomTo(8.9)
        assertEquals(null, tap(stand.pixel(katajanokka.location)))
    }

    @Test
    fun removedHarboursAreHiddenUntilDrawnAgainWithNewData() {
        manager.drawHarbours(stand.style, listOf(katajanokka, suomenlinna))
        // Removing must hide the drawn harbours from taps.
        manager.removeHarbours(stand.style)
        assertEquals(null, tap(stand.pixel(katajanokka.location)))

        // Drawn again into the same source and layers, which show again with only the new harbours
        manager.drawHarbours(stand.style, listOf(suomenlinna))
        // Katajanokka stays unfound because the second draw holds only Suomenlinna.
        assertEquals(null, tap(stand.pixel(katajanokka.location)))
        assertEquals("Suomenlinna", tap(stand.pixel(suomenlinna.location))?.name)
    }
}
