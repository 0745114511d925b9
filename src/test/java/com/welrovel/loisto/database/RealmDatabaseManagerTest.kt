/*
 * Exercises RealmDatabaseManager against a real Realm under Robolectric, with the default
 * configuration at schema version 13 with AppMigration and a manager built on an EventBus of its
 * own. Places, routes, tracks, settings and harbours go in through the manager and are read back.
 * The manager finishes its work through the main looper, so every check first drains that looper:
 * Task results through await, query results through loaded, and Rx streams through test() followed
 * by idle(). Settings and harbours are read back through a second manager built on the same bus.
 */
package com.welrovel.loisto.database

import android.app.Application
import android.os.Looper
import bolts.Task
import com.mapbox.mapboxsdk.geometry.LatLng
import com.welrovel.loisto.database.migrations.AppMigration
import com.welrovel.loisto.managers.RealmDatabaseManager
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmConfiguration
import io.realm.RealmResults
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealmDatabaseManagerTest {

    /**
     * Collects each SettingsChangedEvent posted on the bus it is registered with, in posting
     * order; the settings test expects exactly one.
     */
    class SettingsListener {
        val events = mutableListOf<RealmDatabaseManager.SettingsChangedEvent>()

        @Subscribe
        fun onSettingsChanged(event: RealmDatabaseManager.SettingsChangedEvent) {
            events += event
        }
    }

    /**
     * A new bus per test instance, not EventBus.getDefault(), so only this test's events reach its
     * listener.
     */
    private val eventBus = EventBus.builder().build()
    private lateinit var manager: RealmDatabaseManager

    @Before
    fun setUp() {
        // As LoistoApplication sets Realm up
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().schemaVersion(13).migration(AppMigration()).build())
        manager = RealmDatabaseManager(eventBus)
    }

    /**
     * Runs the tasks queued on the main looper; without it, results and listeners posted by the
     * manager would still be pending when the assertions run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Drains the looper and then asserts the Task has finished, so an unfinished Task fails the
     * test here instead of handing back a result that is not there yet.
     */
    private fun <T> Task<T>.await(): T {
        idle()
        assertTrue(isCompleted)
        return result
    }

    /**
     * Idles first so an asynchronous query has delivered its rows before they are copied into a
     * plain list.
     */
    private fun <T> RealmResults<T>.loaded(): List<T> {
        idle()
        return toList()
    }

    /**
     * Builds a location fix whose time, in ms, becomes the point's stored timestamp: the fixes at
     * 1000 and 2000 read back as [1000, 2000].
     */
    private fun fix(latitude: Double, longitude: Double, time: Long) = android.location.Location("gps").also {
        it.latitude = latitude
        it.longitude = longitude
        it.time = time
    }

    @Test
    fun placeIsSavedRenamedAtTheSamePositionAndDeleted() {
        val position = LatLng(60.15, 24.95)
        // The first save at a new position yields false. A second call at the same position yields
        // true and keeps creationTimeStamp, so the position picks the place and a new name
        // replaces the old one.
        assertFalse(manager.updateLocation("Pier", position).await())
        val saved = manager.location.single()
        assertEquals("Pier", saved.name)
        assertEquals(position, saved.position.location)

        assertTrue(manager.updateLocation("Home pier", position).await())
        val renamed = manager.location.single()
        assertEquals(saved.creationTimeStamp, renamed.creationTimeStamp)
        assertEquals("Home pier", renamed.name)

        manager.deleteLocation(renamed)
        idle()
        assertTrue(manager.location.isEmpty())
    }

    @Test
    fun routeIsCreatedUpdatedByIdAndDeleted() {
        val out = listOf(LatLng(60.0, 24.0), LatLng(60.1, 24.1))
        // A null id creates a route and the Task yields its new id; passing that id back updates
        // the same route, so exactly one route remains.
        val id = manager.updateRouteOrCreateNew(null, "Out", 1200, out).await()
        val created = manager.routes.single()
        assertEquals(id, created.id)
        assertEquals("Out", created.name)
        assertEquals(out, created.locationPoints)

        assertEquals(id, manager.updateRouteOrCreateNew(id, "Back", 800, out.reversed()).await())
        val updated = manager.routes.single()
        assertEquals("Back", updated.name)
        assertEquals(800L, updated.distance)
        assertEquals(out.reversed(), updated.locationPoints)

        manager.deleteRoute(updated)
        idle()
        assertTrue(manager.routes.isEmpty())
    }

    @Test
    fun trackIsRecordedSavedHiddenAndDeleted() {
        // single() fails unless exactly one value was emitted after idling.
        val created = manager.createTrack(listOf(fix(60.0, 24.0, 1000))).test().also { idle() }.values().single()
        val extended = manager.addPointToTrack(created.uuid, fix(60.001, 24.0, 2000)).test().also { idle() }.values().single()
        assertEquals(listOf(1000L, 2000L), extended.points.map { it.timestamp })

        extended.name = "Trip"
        extended.saved = true
        manager.saveTrack(extended)
        // Visibility is set by uuid after the save; the read-back shows both the saved name and
        // visible false.
        manager.setTrackVisibility(created.uuid, false)
        val saved = manager.savedTracks.loaded().single()
        assertEquals(created.uuid, saved.uuid)
        assertEquals("Trip", saved.name)
        assertFalse(saved.visible)
        assertEquals(listOf(60.0, 60.001), saved.points.map { it.latitude })

        manager.deleteTrack(created.uuid)
        assertTrue(manager.tracks.loaded().isEmpty())
    }

    @Test
    fun clearingUnsavedTracksKeepsSavedOnesAndPointsNeedAStoredTrack() {
        // A track created from null has no points; only the one marked saved and passed to
        // saveTrack survives clearUnsavedTracks.
        val kept = manager.createTrack(null).test().also { idle() }.values().single()
        kept.saved = true
        manager.saveTrack(kept)
        val dropped = manager.createTrack(null).test().also { idle() }.values().single()

        manager.clearUnsavedTracks().test().also { idle() }.assertComplete()
        assertEquals(listOf(kept.uuid), manager.tracks.loaded().map { it.uuid })

        // Adding a point to the uuid of a cleared track ends the stream with IllegalStateException
        // rather than recreating the track.
        manager.addPointToTrack(dropped.uuid, fix(60.0, 24.0, 1000)).test().also { idle() }
            .assertError(IllegalStateException::class.java)
    }

    @Test
    fun liveLocationsNotifyTheirListenerAfterACommit() {
        val seen = mutableListOf<List<String>>()
        // The listener sees two deliveries: an empty list once the async query loads, then
        // ["Buoy"] after the commit.
        manager.locationsAsync.addChangeListener(RealmChangeListener { results -> seen += results.map { it.name } })
        idle()
        manager.updateLocation("Buoy", LatLng(60.2, 25.0)).await()
        assertEquals(listOf(emptyList(), listOf("Buoy")), seen)
    }

    @Test
    fun settingsAreSavedAnnouncedAndReadBack() {
        val listener = SettingsListener()
        eventBus.register(listener)
        // saveSettings posts a SettingsChangedEvent that reaches the listener only after idling.
        manager.saveSettings(manager.settings.setLanguage("fi").setBoatLength(42))
        idle()
        assertEquals("fi", listener.events.single().settings.language)

        // A freshly built manager must read the language and boat length back from the store.
        val reread = RealmDatabaseManager(eventBus).settings
        assertEquals("fi", reread.language)
        assertEquals(42, reread.boatLength)
    }

    @Test
    fun savedHarboursReplaceTheStoredOnes() {
        // The coordinate list is longitude then latitude: [24.9, 60.1] reads back as LatLng(60.1,
        // 24.9).
        fun harbour(name: String) = Harbour("10", 1, listOf(24.9, 60.1), name, "3")
        manager.saveHarbours(listOf(harbour("A"), harbour("B")))
        idle()
        // The second save replaces the earlier harbours instead of adding to them: only "C"
        // remains.
        manager.saveHarbours(listOf(harbour("C")))
        idle()
        val stored = RealmDatabaseManager(eventBus).harbours
        assertEquals(listOf("C"), stored.map { it.name })
        assertEquals(LatLng(60.1, 24.9), stored.single().location)
    }
}
