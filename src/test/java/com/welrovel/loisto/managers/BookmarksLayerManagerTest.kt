/*
 * Checks BookmarksLayerManager drawing saved places and a route onto the map, finding them again
 * under a tapped pixel, and hiding them by the two layer settings and by zoom. drawWith draws the
 * same data and applies the current Settings each time, so every step of the visibility test
 * starts from the same features. Places and routes are looked up at the screen pixel that
 * StandInMap gives for a position at its current camera.
 */
package com.welrovel.loisto.managers

import android.graphics.PointF
import android.os.Looper
import com.mapbox.mapboxsdk.geometry.LatLng
import com.welrovel.loisto.database.Location
import com.welrovel.loisto.database.Route
import com.welrovel.loisto.database.Settings
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BookmarksLayerManagerTest {

    private lateinit var stand: StandInMap
    private lateinit var manager: BookmarksLayerManager
    private lateinit var settings: Settings
    private lateinit var harbour: Location
    private lateinit var island: Location
    private lateinit var route: Route

    @Before
    fun setUp() {
        stand = StandInMap(LatLng(60.15, 24.97), 12.0)
        // As MapComponent builds it for each loaded style, with the activity as its context
        manager = BookmarksLayerManager_Factory.newInstance(stand.activity, stand.map, stand.style)
        // Settings read from a new RealmDatabaseManager. The tests chain its setters and pass the
        // result to drawWith without saving it.
        settings = RealmDatabaseManager(EventBus.getDefault()).settings
        // A place is keyed by its creation time, so each is made a millisecond apart
        harbour = Location("Harbour", LatLng(60.16, 24.95)).also { tick() }
        island = Location("Island", LatLng(60.145, 24.99)).also { tick() }
        // The three vertices make an L: south along longitude 24.95, then east along latitude
        // 60.14.
        route = Route("Out", 0, listOf(LatLng(60.16, 24.95), LatLng(60.14, 24.95), LatLng(60.14, 25.0)))
    }

    /** Past the current millisecond, on the looper's clock and the system's. */
    private fun tick() {
        // idleFor moves Robolectric's looper clock by 2 ms and sleep moves the system clock, so
        // the next Location gets a later creation time on either clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2))
        Thread.sleep(2)
    }

    /** As LoistoMapFragment draws the bookmarks and applies the two layer settings. */
    private fun drawWith(settings: Settings) {
        manager.drawLocations(listOf(harbour, island))
        manager.drawRoutes(listOf(route))
        manager.setLocationLayerVisible(settings.isLocationLayerEnabled)
        manager.setRouteLayerVisible(settings.isRouteLayerEnabled)
    }

    /**
     * Names of the places hit at a position's pixel; an empty list means nothing was hit.
     */
    private fun placesAt(latLng: LatLng) = manager.getLocations(stand.pixel(latLng)).map { it.name }
    private fun routesAt(point: PointF) = manager.getRoutes(point).map { it.name }

    /** A point on the route's first leg, between its vertices. */
    private val onFirstLeg get() = stand.pixel(LatLng(60.15, 24.95))

    @Test
    fun placesAndRoutesAreDrawnAndFoundUnderATap() {
        drawWith(settings.setLocationLayerEnabled(true).setRouteLayerEnabled(true))

        assertEquals(listOf("Island"), placesAt(island.position.location))
        assertEquals(listOf("Harbour"), placesAt(harbour.position.location))
        assertEquals(listOf("Out"), routesAt(onFirstLeg))
    }

    @Test
    fun eachLayerIsHiddenWhileItsSettingIsOffAndBelowZoomNine() {
        // Both settings are off by default
        drawWith(settings)
        assertEquals(emptyList<String>(), placesAt(harbour.position.location))
        assertEquals(emptyList<String>(), routesAt(onFirstLeg))

        drawWith(settings.setLocationLayerEnabled(true))
        assertEquals(listOf("Harbour"), placesAt(harbour.position.location))
        assertEquals(emptyList<String>(), routesAt(onFirstLeg))

        drawWith(settings.setLocationLayerEnabled(false).setRouteLayerEnabled(true))
        assertEquals(emptyList<String>(), placesAt(harbour.position.location))
        assertEquals(listOf("Out"), routesAt(onFirstLeg))

        drawWith(settings.setLocationLayerEnabled(true))
        // Zoom 8.9 is just below 9, so both layers must stay hidden even with a setting on.
        stand.zoomTo(8.9)
        assertEquals(emptyList<String>(), placesAt(harbour.position.location))
        assertEquals(emptyList<String>(), routesAt(onFirstLeg))
    }
}
