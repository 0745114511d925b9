/*
 * Checks MapManager's route figures — distance, bearings, duration and ETA — for a route held by
 * RouteManager, under different settings and while navigating. save stores a settings change and
 * idles the main looper so that MapManager sees it. During navigation, location fixes are
 * simulated through Robolectric's LocationManager shadow and delivered by idling the looper. setUp
 * gives every test the route a → b → c, and the ETA test replaces it with its own route.
 */
package com.welrovel.loisto.managers

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.database.Settings
import com.welrovel.loisto.observers.GoogleLocationEngine
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class MapManagerTest {

    // 12.0 nm due north, then 13.4 nm on 243° (6 nm south and 12 nm west)
    private val a = LatLng(60.0, 25.0)
    /**
     * Together the two legs make the 25.4 nm checked as the route's distance.
     */
    private val b = LatLng(60.2, 25.0)
    private val c = LatLng(60.1, 24.6)

    private lateinit var app: LoistoApplication
    private lateinit var dbManager: RealmDatabaseManager
    private lateinit var mapManager: MapManager
    private lateinit var navigationManager: NavigationManager
    private lateinit var routeManager: RouteManager

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as LoistoApplication
        // Granted before the location engine is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // As AppModule builds them: one database manager, the location engine as the provider
        dbManager = RealmDatabaseManager(EventBus.getDefault())
        mapManager = MapManager(app, dbManager, GoogleLocationEngine(app, EventBus.getDefault()))
        navigationManager = NavigationManager(app, mapManager)
        // As LoistoMapFragment.initMapboxMap builds it, and onDisplayRouteEvent sets a route
        val stand = StandInMap(b, 10.0)
        routeManager = RouteManager(stand.mapView, stand.map, stand.mapView.context,
            MarkerViewManager(stand.mapView, stand.map), null, navigationManager, EventBus.getDefault(), app)
        // The route a → b → c whose points the tests read back from routePoints.
        routeManager.setRoute(listOf(a, b, c))
    }

    /** As the settings tabs save a change. */
    private fun save(change: (Settings) -> Settings) {
        // The change is applied to the stored settings, and the result is saved.
        dbManager.saveSettings(change(dbManager.settings))
        // Idling delivers the saved settings on the main looper before the test reads any figure.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun routeDistanceBearingsAndDurationAtTheAverageSpeed() {
        save { it.setAverageSpeed(8) }

        val points = routeManager.routePoints
        assertEquals("25.4 nm", mapManager.getDistance(points))
        // Bearings are written as three digits, zero-padded.
        assertEquals("000°", mapManager.getBearing(a, b))
        // From b, c lies 6 nm south and 12 nm west: atan(12/6) ≈ 63.4° west of south, so 180 +
        // 63.4 ≈ 243°.
        assertEquals("243°", mapManager.getBearing(b, c))
        // 47013 m at 8 kn is 190.4 min
        assertEquals("3 h 10 min", mapManager.getEstimatedDuration(points))
        // A saved route shown from its positions gives the same
        assertEquals("25.4 nm", mapManager.getDistanceLatLng(listOf(a, b, c)))
        // The LatLng variants take positions instead of route points and must give the same text.
        assertEquals("3 h 10 min", mapManager.getEstimatedDurationLatLng(listOf(a, b, c)))
    }

    @Test
    fun kilometresAndKilometresPerHourFollowTheirSettingsAndNoSpeedIsUnknown() {
        save { it.setLongDistance(Settings.LONG_DISTANCE_KM).setAverageSpeedUnits(Settings.SPEED_KM_PER_H).setAverageSpeed(15) }
        val points = routeManager.routePoints

        // 47013 m is 47.0 km with one decimal.
        assertEquals("47.0 km", mapManager.getDistance(points))
        // 47013 m at 15 km/h is 188.1 min
        assertEquals("3 h 8 min", mapManager.getEstimatedDuration(points))

        // A speed of 0 must give the placeholder instead of a duration.
        save { it.setAverageSpeed(0) }
        assertEquals("-- h -- min", mapManager.getEstimatedDuration(points))
    }

    @Test
    fun anEtaAfterNewYearCountsTheDaysFromToday() {
        // Navigating north along a meridian at 0.25 m/s (0.9 km/h), to arrive about noon on 2 January
        val now = LocalDateTime.now()
        // Hours from now until noon on 2 January of next year, times 0.9 km/h. For example, 2000
        // hours gives 1800 km.
        val km = Duration.between(now, LocalDate.of(now.year + 1, 1, 2).atTime(12, 0)).toHours() * 0.9
        val start = LatLng(-40.0, 25.0)
        // 111.1 km per degree of latitude turns that distance into the end point due north along
        // longitude 25.0.
        routeManager.setRoute(listOf(start, LatLng(-40.0 + km / 111.1, 25.0)))
        routeManager.startNavigation()
        // With navigation on, the fix's speed replaces the average speed.
        navigationManager.setNavigationState(true)
        // 0.25 m/s is 0.9 km/h, the speed used for the distance above, so the estimate lands near
        // noon on 2 January.
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -40.0; longitude = 25.0; speed = 0.25f; time = System.currentTimeMillis()
        }
        // The fix goes to the LocationManager's listeners, and idling the looper delivers it.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()
        val points = routeManager.routePoints

        // Reads hours and minutes from the duration text; the !! fails the test if it is the
        // placeholder.
        val (hours, minutes) = Regex("(\\d+) h (\\d+) min").find(mapManager.getEstimatedDuration(points))!!.destructured
        val arrival = now.plusHours(hours.toLong()).plusMinutes(minutes.toLong()).toLocalDate()
        // The ETA text must hold "+N d", where N counts the days from today to the arrival date
        // across the new year. The regex also matches a minus, so a wrong sign fails as a mismatch
        // rather than as no match.
        assertEquals("+${ChronoUnit.DAYS.between(now.toLocalDate(), arrival)} d",
            Regex("\\+-?\\d+ d").find(mapManager.getTripETA(points, start))!!.value)
    }

    @Test
    fun whileNavigatingTheBoatsSpeedReplacesTheAverageSpeed() {
        save { it.setAverageSpeed(8) }
        routeManager.startNavigation()
        navigationManager.setNavigationState(true)
        val points = routeManager.routePoints

        // No fix yet
        assertEquals("-- h -- min", mapManager.getEstimatedDuration(points))

        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            // 5 m/s at the route's start point a.
            latitude = 60.0; longitude = 25.0; speed = 5f; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()
        // 47013 m at 5 m/s is 156.7 min
        assertEquals("2 h 36 min", mapManager.getEstimatedDuration(points))

        // With navigation off, the estimate goes back to the average speed of 8 kn.
        navigationManager.setNavigationState(false)
        assertEquals("3 h 10 min", mapManager.getEstimatedDuration(points))
    }
}
