package com.welrovel.loisto.managers

import android.location.Location
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.observers.GoogleLocationEngine
import com.welrovel.loisto.presentation.mapper.UserLocationMapper
import com.welrovel.loisto.presentation.model.UserLocation
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NavigationManagerTest {

    // North for 12 nm, then south-west for 13 nm
    private val a = LatLng(60.0, 25.0)
    private val b = LatLng(60.2, 25.0)
    private val c = LatLng(60.1, 24.6)

    private lateinit var stand: StandInMap
    private lateinit var navigationManager: NavigationManager
    private lateinit var routeManager: RouteManager

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication() as LoistoApplication
        val dbManager = RealmDatabaseManager(EventBus.getDefault())
        // As AppModule builds them
        navigationManager = NavigationManager(app, MapManager(app, dbManager, GoogleLocationEngine(app, EventBus.getDefault())))
        // As LoistoMapFragment builds the route manager, sets a route and starts navigating on it
        stand = StandInMap(b, 10.0)
        routeManager = RouteManager(stand.mapView, stand.map, stand.mapView.context,
            MarkerViewManager(stand.mapView, stand.map), null, navigationManager, EventBus.getDefault(), app)
        routeManager.setRoute(listOf(a, b, c))
        routeManager.startNavigation()
        navigationManager.setNavigationState(true)
    }

    private fun boat(latitude: Double, longitude: Double): UserLocation =
        UserLocationMapper.map(Location("gps").apply { this.latitude = latitude; this.longitude = longitude })

    /** As LoistoMapFragment.updateNavigationState and onNextWaypointEvent: true when it moved on. */
    private fun boatAt(latitude: Double, longitude: Double): Boolean {
        val location = boat(latitude, longitude)
        val advance = navigationManager.shouldAdvanceWaypoint(routeManager.routePoints, location.location)
        if (advance && routeManager.canAdvanceNavigation()) {
            routeManager.advanceNavigation()
        }
        navigationManager.drawBoatDashedLine(stand.style, location, routeManager.activeWaypoint)
        return advance
    }

    @Test
    fun theNextWaypointBecomesActiveOnceTheBoatIsWithinRange() {
        // About 300 m, then 150 m short of the start
        assertFalse(boatAt(59.9973, 25.0))
        assertEquals(a, routeManager.activeWaypoint)

        assertTrue(boatAt(59.99865, 25.0))
        assertEquals(b, routeManager.activeWaypoint)
        // The dashed line runs from the boat to the new waypoint
        val line = stand.style.getSourceAs<GeoJsonSource>("dashed-line-source")!!
            .querySourceFeatures(null)[0].geometry() as LineString
        assertEquals(listOf(Point.fromLngLat(25.0, 59.99865), Point.fromLngLat(25.0, 60.2)), line.coordinates())
    }

    @Test
    fun aMiddleWaypointIsPassedBeyondItWithin1000mAndTheLastWithin50m() {
        boatAt(60.0, 25.0)
        // 600 m short of B, beside the leg
        assertFalse(boatAt(60.195, 25.002))
        // Beyond B but 1.5 km from it
        assertFalse(boatAt(60.21, 24.98))
        // Beyond B and 600 m from it
        assertTrue(boatAt(60.202, 24.99))
        assertEquals(c, routeManager.activeWaypoint)

        // About 80 m, then 30 m from the destination
        assertFalse(boatAt(60.10072, 24.6))
        assertTrue(boatAt(60.10027, 24.6))
        assertFalse(routeManager.canAdvanceNavigation())
    }
}
