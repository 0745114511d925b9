/*
 * Drives MapPresenter through a MapView that records each call, an in-memory SettingsRepository
 * and an OfflineMapRepository that reads a mutable list. Each test checks the exact view calls
 * made for permission, pause and resume, fixes, orientation toggles, camera moves and map style
 * changes. setGps switches GPS on the shadow LocationManager, and the presenter's GPS checks
 * observe it. Tests clear view.calls between steps, so each assertion covers only the calls made
 * by the step just before it.
 */
package com.welrovel.loisto.presentation.presenter

import android.app.Application
import android.content.Context
import android.location.LocationManager
import com.welrovel.loisto.data.model.OfflineMap
import com.welrovel.loisto.data.repository.OfflineMapRepository
import com.welrovel.loisto.data.repository.SettingsRepository
import com.welrovel.loisto.managers.UserLocationManagerImpl
import com.welrovel.loisto.presentation.model.Coordinate
import com.welrovel.loisto.presentation.model.MapOrientationState
import com.welrovel.loisto.presentation.model.MapOrientationState.*
import com.welrovel.loisto.presentation.model.MapStyle
import com.welrovel.loisto.presentation.model.UserLocation
import com.welrovel.loisto.presentation.view.MapView
import com.welrovel.loisto.util.CoordinateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Runs under a plain Application instead of the LoistoApplication that other tests cast to, so
 * context is an Application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapPresenterTest {

    /** Records each call as its name followed by its arguments. */
    private class RecordingMapView : MapView {
        /**
         * Element 0 of each entry is the method name and the rest are its arguments in order. So
         * drop(1) gives all the arguments and index 1 gives the first one.
         */
        val calls = mutableListOf<List<Any?>>()
        private fun record(vararg call: Any?) { calls += call.toList() }
        /**
         * named keeps whole entries for one method in call order. names gives only the sequence of
         * names, which tests compare against exact lists.
         */
        fun named(name: String) = calls.filter { it[0] == name }
        fun names() = calls.map { it[0] }

        override fun startNavigation() = record("startNavigation")
        override fun updateMapMarkers() = record("updateMapMarkers")
        override fun stopListeningLocation() = record("stopListeningLocation")
        override fun startListeningLocation() = record("startListeningLocation")
        override fun collapseNavigationCard() = record("collapseNavigationCard")
        override fun showSearchingLocationMessage() = record("showSearchingLocationMessage")
        override fun requestLocationPermission() = record("requestLocationPermission")
        override fun removeCourseVector() = record("removeCourseVector")
        override fun setTripMeterDistance(tripMeterDistance: Double) = record("setTripMeterDistance", tripMeterDistance)
        override fun setSpeed(speed: Double) = record("setSpeed", speed)
        /**
         * Records null when the presenter passes no bearing, and the no-bearing test asserts on
         * that null.
         */
        override fun setBoatBearingInformation(bearing: Double?) = record("setBoatBearingInformation", bearing)
        /**
         * The value recorded in the slot declared as time is the settings' course vector length.
         * The fix test treats it as metres.
         */
        override fun updateCourseVector(location: UserLocation, bearing: Double, time: Long) = record("updateCourseVector", location, bearing, time)
        override fun setOrientationState(state: MapOrientationState) = record("setOrientationState", state)
        override fun setBoatLocationAndBearingToMap(location: UserLocation, bearing: Double) = record("setBoatLocationAndBearingToMap", location, bearing)
        override fun updateNavigationState(location: UserLocation) = record("updateNavigationState", location)
        override fun suggestUserToTurnOnGPS() = record("suggestUserToTurnOnGPS")
        override fun showChangingMapStyleIsNotPossible() = record("showChangingMapStyleIsNotPossible")
        override fun updateMapCameraLocation(coordinate: Coordinate, bearing: Double, zoom: Double?, tilt: Double?) =
            record("updateMapCameraLocation", coordinate, bearing, zoom, tilt)
        override fun showMapOfflineStyleSelection(offlineMaps: List<OfflineMap>) = record("showMapOfflineStyleSelection", offlineMaps)
        override fun setMapOfflineStyle(offlineMap: OfflineMap) = record("setMapOfflineStyle", offlineMap)
        override fun setMapOnlineStyle(mapStyle: MapStyle) = record("setMapOnlineStyle", mapStyle)
    }

    /** The stored settings the presenter reads and writes (Realm stands behind the real one). */
    private class Settings : SettingsRepository {
        /**
         * Tests change these public vars between steps. The defaults are trip meter 0, course
         * vector on at 1852 and offline maps off.
         */
        var tripMeter = 0.0
        var courseVector = true
        var vectorLength = 1852L
        var offlineMaps = false
        override fun getTripMeterDistance() = tripMeter
        /**
         * Stores the value so that tests can read settings.tripMeter after a fix.
         */
        override fun setTripMeterDistance(distance: Double) { tripMeter = distance }
        override fun isCourseVectorEnabled() = courseVector
        override fun getCourseVectorLength() = vectorLength
        override fun isOfflineMapsEnabled() = offlineMaps
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val view = RecordingMapView()
    private val settings = Settings()
    /**
     * The repository lambda returns this same list, so a chart added later is seen by the next
     * toggleMapStyle.
     */
    private val charts = mutableListOf<OfflineMap>()
    private val presenter = MapPresenter(UserLocationManagerImpl(context), settings, OfflineMapRepository { charts })

    @Before
    fun attach() {
        // GPS is on before setView, so every test starts attached with the provider enabled.
        setGps(true)
        presenter.setView(view)
    }

    private fun setGps(enabled: Boolean) =
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled)

    /** A fix metresNorth north of 60°N 25°E at second [seconds], moving north at 5 m/s. */
    private fun fix(seconds: Long, metresNorth: Double, bearing: Float? = 0f, accuracy: Float = 5f) = UserLocation(
        60.0 + metresNorth / 111_195.0, 25.0, 5f, bearing ?: 0f, accuracy, seconds * 1000, true, bearing != null)

    /**
     * Grants location and delivers a fix at second 0 with bearing 30, then returns that fix. The
     * orientation test shows this first fix moves the state from NO_GPS to NORTH_UP.
     */
    private fun allowedWithFix(): UserLocation {
        presenter.setLocationAllowed(true)
        return fix(0, 0.0, bearing = 30f).also { presenter.onLocationChanged(it) }
    }

    @Test
    fun locationIsListenedToOnlyOncePermitted() {
        // Without permission, resume sets NO_GPS and asks for permission instead of listening.
        presenter.resume()
        assertEquals(listOf("setOrientationState", "requestLocationPermission"), view.names())
        assertEquals(NO_GPS, view.named("setOrientationState").single()[1])

        view.calls.clear()
        presenter.setLocationAllowed(true)
        assertEquals(listOf("startListeningLocation", "showSearchingLocationMessage"), view.names())

        view.calls.clear()
        // Once permitted, pause stops listening, and resume sets the orientation before listening
        // again. Revoking permission only stops listening.
        presenter.pause()
        presenter.resume()
        assertEquals(listOf("stopListeningLocation", "setOrientationState", "startListeningLocation"), view.names())

        view.calls.clear()
        presenter.setLocationAllowed(false)
        assertEquals(listOf("stopListeningLocation"), view.names())
    }

    @Test
    fun withoutAFixTheUserIsToldToWaitOrToTurnOnGps() {
        // With GPS on and no fix, a toggle only shows the searching message. With GPS off, a
        // toggle suggests turning GPS on, and neither toggle changes the orientation.
        presenter.toggleOrientationState()
        setGps(false)
        presenter.toggleOrientationState()
        assertEquals(listOf("showSearchingLocationMessage", "suggestUserToTurnOnGPS"), view.names())
    }

    @Test
    fun eachFixShowsSpeedBearingTripMeterAndACourseVectorInMetres() {
        // Worked case: from 1000 m, a second fix 50 m north after 10 s, accurate to 5 m and with a
        // bearing, adds 50 m. The stored and the shown trip meter both read 1050.
        settings.tripMeter = 1000.0
        presenter.setLocationAllowed(true)
        presenter.onLocationChanged(fix(0, 0.0))
        val second = fix(10, 50.0, bearing = 90f)
        view.calls.clear()
        presenter.onLocationChanged(second)

        // The Float speed and bearing of the fix reach the view as Double values 5.0 and 90.0.
        assertEquals(listOf(5.0), view.named("setSpeed").single().drop(1))
        assertEquals(listOf(90.0), view.named("setBoatBearingInformation").single().drop(1))
        assertEquals(1050.0, settings.tripMeter, 0.01)
        assertEquals(1050.0, view.named("setTripMeterDistance").single()[1] as Double, 0.01)
        assertEquals(listOf(second, 90.0), view.named("setBoatLocationAndBearingToMap").single().drop(1))
        val (_, location, bearing, length) = view.named("updateCourseVector").single()
        assertEquals(listOf(second, 90.0, 1852L), listOf(location, bearing, length))
        // The vector ends one nautical mile ahead: the length is metres, not seconds.
        val end = CoordinateUtils.computeCourseVectorLoxodromeDestination(second.location, 90.0, length as Long)
        assertEquals(1852.0, CoordinateUtils.getLoxodromeDistance(second.coordinate, Coordinate(end.latitude, end.longitude)), 0.5)
        assertEquals(listOf(second), view.named("updateNavigationState").single().drop(1))
    }

    @Test
    fun aFixWithoutBearingOrAnInaccurateFixKeepsTheLastBearingAndTripMeter() {
        presenter.setLocationAllowed(true)
        // The second fix has no bearing and an 80 m accuracy. The trip meter stays 0, the bearing
        // information is null, the map keeps 45 from the first fix and the course vector is only
        // removed.
        presenter.onLocationChanged(fix(0, 0.0, bearing = 45f))
        view.calls.clear()
        presenter.onLocationChanged(fix(10, 50.0, bearing = null, accuracy = 80f))

        assertEquals(0.0, settings.tripMeter, 0.0)
        assertNull(view.named("setBoatBearingInformation").single()[1])
        assertEquals(45.0, view.named("setBoatLocationAndBearingToMap").single()[2])
        assertEquals(listOf("removeCourseVector"), view.names().filter { it.toString().contains("CourseVector") })

        // With course vectors off in settings, even an accurate fix with a bearing only removes
        // the vector.
        settings.courseVector = false
        view.calls.clear()
        presenter.onLocationChanged(fix(20, 100.0, bearing = 45f))
        assertEquals(listOf("removeCourseVector"), view.names().filter { it.toString().contains("CourseVector") })
    }

    @Test
    fun orientationTogglesAndAManualMoveStopsFollowing() {
        val first = allowedWithFix()
        // The first fix ends NO_GPS: north up, the camera on the boat, north and flat.
        assertEquals(listOf(NORTH_UP), view.named("setOrientationState").map { it[1] })
        assertEquals(listOf(first.coordinate, 0.0, null, 0.0), view.named("updateMapCameraLocation").single().drop(1))

        view.calls.clear()
        // From NORTH_UP, a toggle goes to HEAD_UP and recentres on the boat turned to its last
        // bearing, 30, with zoom and tilt left null.
        presenter.toggleOrientationState()
        assertEquals(listOf(listOf("setOrientationState", HEAD_UP), listOf("updateMapCameraLocation", first.coordinate, 30.0, null, null)), view.calls)

        view.calls.clear()
        // Two map changes and a fix report MOVED_HEAD_UP only once, and the later fix no longer
        // moves the camera.
        presenter.onMapChange()
        presenter.onMapChange()
        presenter.onLocationChanged(fix(2, 10.0, bearing = 30f))
        assertEquals(listOf(MOVED_HEAD_UP), view.named("setOrientationState").map { it[1] })
        assertEquals(emptyList<Any>(), view.named("updateMapCameraLocation"))

        view.calls.clear()
        // From MOVED_HEAD_UP, one toggle returns to HEAD_UP and the next goes to NORTH_UP, and
        // each recentres the camera once.
        presenter.toggleOrientationState()
        presenter.toggleOrientationState()
        assertEquals(listOf(HEAD_UP, NORTH_UP), view.named("setOrientationState").map { it[1] })
        assertEquals(2, view.named("updateMapCameraLocation").size)
    }

    @Test
    fun movingToAPlaceLeavesFollowModeAndZoomsInOnHarbours() {
        allowedWithFix()
        val target = Coordinate(60.1, 24.9)
        view.calls.clear()
        // Both calls pass 15.0 as the camera bearing. The move flagged as a harbour zooms to
        // HARBOUR_ZOOM_LEVEL instead of 7, while the other keeps 7. Only the first reports
        // MOVED_NORTH_UP.
        presenter.onMoveToLocation(target, 15.0, 7.0, true)
        presenter.onMoveToLocation(target, 15.0, 7.0, false)
        assertEquals(listOf(listOf("setOrientationState", MOVED_NORTH_UP),
            listOf("updateMapCameraLocation", target, 15.0, MapPresenter.HARBOUR_ZOOM_LEVEL, null),
            listOf("updateMapCameraLocation", target, 15.0, 7.0, null)), view.calls)
    }

    @Test
    fun mapStyleTogglesOnlineOrOffersTheDownloadedCharts() {
        // With offline maps off, toggles alternate between the online styles, and the first toggle
        // gives COMBO.
        presenter.toggleMapStyle()
        presenter.toggleMapStyle()
        assertEquals(listOf(MapStyle.COMBO, MapStyle.NAUTICAL), view.named("setMapOnlineStyle").map { it[1] })

        settings.offlineMaps = true
        view.calls.clear()
        // With offline maps on and charts empty, a toggle only reports that the change is not
        // possible. After a chart is added, the next toggle offers the list, and selecting a chart
        // applies it.
        presenter.toggleMapStyle()
        val chart = OfflineMap("Archipelago", "mapbox/nautical.json", null, "/tiles/1/n.mbtiles", null, true)
        charts += chart
        presenter.toggleMapStyle()
        presenter.offlineMapStyleSelected(chart)
        assertEquals(listOf(listOf("showChangingMapStyleIsNotPossible"),
            listOf("showMapOfflineStyleSelection", listOf(chart)),
            listOf("setMapOfflineStyle", chart)), view.calls)
    }
}
