/*
 * Round-trips bookmarks through GPX: places, a route and a saved track are stored through
 * RealmDatabaseManager, exported with a BookmarksViewModel taken from the application's factory,
 * and then imported by starting MainActivity with a share intent, as another app would. Export and
 * import finish off the main thread and report back through it, so runUntil advances the main
 * looper and its clock in 100 ms steps until a condition holds, failing after 20 seconds. An
 * import ends with either the success or the error toast; the tests check which one, and what the
 * store then holds.
 */
package com.welrovel.loisto.gpx

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.mapbox.mapboxsdk.geometry.LatLng
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.OtherAppFiles
import com.welrovel.loisto.R
import com.welrovel.loisto.managers.RealmDatabaseManager
import com.welrovel.loisto.ui.MainActivity
import com.welrovel.loisto.ui.view_model.BookmarksViewModel
import com.welrovel.loisto.util.MediaType
import io.realm.Realm
import java.io.File
import java.io.IOException
import java.time.Duration
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GPXExportImportTest {

    /**
     * Each test gets a fresh directory that is removed afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val app get() = RuntimeEnvironment.getApplication() as LoistoApplication
    private val manager by lazy { RealmDatabaseManager(EventBus.getDefault()) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper, its clock included, until [done] while background work goes on. */
    private fun runUntil(done: () -> Boolean) {
        // The limit is wall-clock time, so work that never finishes fails the test rather than
        // hanging it.
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            // idleFor moves the looper clock on as well, so delayed posts also run; the short
            // sleep leaves time to background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** Exports every bookmark as BookmarksFragment does: select mode on, then export. */
    private fun exportAll(dir: File): com.torsaro.Either<String, IOException> {
        // A throwaway store owner, so the view model lives only until clear() below.
        val owner = object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
        // As MainActivity gets it from the application's component
        val model = app.apiComponent.viewModelProviderFactory().create(owner).get(BookmarksViewModel::class.java)
        idle()
        model.setSelectMode(true)
        // The collector is started before doExport so it is already waiting when the export emits
        // its result.
        val exported = model.viewModelScope.async { model.exportResult.first() }
        model.doExport(dir.path)
        runUntil { exported.isCompleted }
        // Clearing the store clears the view model; the result has already completed, so it is
        // still readable.
        owner.viewModelStore.clear()
        return exported.getCompleted()
    }

    /** Shares the files with the app as another app does; returns the toast that ends the import. */
    private fun shareWithApp(vararg uris: Uri): String {
        // One Uri goes in ACTION_SEND as a single stream; several go in ACTION_SEND_MULTIPLE as an
        // ArrayList.
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.single())
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris.asList()))
        }
        // setup() runs MainActivity through create to resume with the GPX-typed intent, which
        // starts the import.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent.setType(MediaType.GPX.defaultMediaType)).setup()
        val ends = setOf(app.getString(R.string.import_success_toast), app.getString(R.string.import_error_toast))
        runUntil { ShadowToast.getTextOfLatestToast() in ends }
        // The activity is torn down before returning; the toast text is read afterwards, since
        // ShadowToast still holds the latest toast.
        activity.pause().stop().destroy()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun fix(latitude: Double, longitude: Double, time: Long) = android.location.Location("gps").also {
        it.latitude = latitude
        it.longitude = longitude
        it.time = time
    }

    @Test
    fun bookmarksExportedToGPXAreImportedIntoAnEmptyStoreWithTheirNamesAndPoints() {
        val places = listOf("Pier" to LatLng(60.15, 24.95), "Buoy" to LatLng(60.12, 24.99))
        val routePoints = listOf(LatLng(60.0, 24.0), LatLng(60.1, 24.2), LatLng(60.05, 24.4))
        places.forEach { (name, position) ->
            manager.updateLocation(name, position)
            idle()
            Thread.sleep(2) // a place's key is its creation time in ms
        }
        manager.updateRouteOrCreateNew(null, "Out", 25_000, routePoints)
        // The subscriber names and saves the track once it has been created, so it is stored as a
        // saved track.
        manager.createTrack(listOf(fix(60.0, 24.0, 1_700_000_000_250), fix(60.01, 24.02, 1_700_000_060_000)))
            .subscribe { track ->
                track.name = "Trip"
                track.saved = true
                manager.saveTrack(track)
            }
        idle()
        val dir = folder.newFolder("gpx")
        // After the export, only notes.txt and the new file remain: the export removes an earlier
        // file named with the same loisto_mariner_ prefix and leaves other files alone.
        File(dir, "loisto_mariner_1700000000.gpx").writeText("an earlier export")
        File(dir, "notes.txt").writeText("not an export")

        // Unix seconds, like the number in the exported file's name, which must lie between this
        // moment and the end of the export.
        val start = System.currentTimeMillis() / 1000
        // On success, left holds the exported file's path.
        val file = File(exportAll(dir).left)

        assertEquals(dir, file.parentFile)
        val unixTime = Regex("loisto_mariner_(\\d+)\\.gpx").matchEntire(file.name)!!.groupValues[1].toLong()
        assertTrue(unixTime in start..System.currentTimeMillis() / 1000)
        assertEquals(setOf(file.name, "notes.txt"), dir.list()!!.toSet())

        // Another device: a new, empty store; another app hands the file over by content:// Uri
        Realm.init(app)
        assertEquals(app.getString(R.string.import_success_toast), shareWithApp(OtherAppFiles.uriOf(file)))

        // The places come back in the order they were saved, with their names and positions.
        assertEquals(places, manager.location.map { it.name to it.position.location })
        val route = manager.routes.single()
        assertEquals("Out", route.name)
        assertEquals(routePoints, route.locationPoints)
        val track = manager.savedTracks.also { idle() }.single()
        assertEquals("Trip", track.name)
        assertEquals(listOf(60.0 to 24.0, 60.01 to 24.02), track.points.map { it.latitude to it.longitude })
        // The timestamps keep their milliseconds: 1_700_000_000_250 comes back with its 250 ms
        // intact.
        assertEquals(listOf(1_700_000_000_250, 1_700_000_060_000), track.points.map { it.timestamp })
    }

    @Test
    fun aSharedFileThatIsNotGPXFailsTheImportAndNothingSharedWithItIsStored() {
        val gpx = folder.newFile("buoy.gpx").apply {
            writeText("""<gpx version="1.1" creator="test" xmlns="http://www.topografix.com/GPX/1/1">
                |<wpt lat="60.1" lon="24.9"><name>Buoy</name></wpt></gpx>""".trimMargin())
        }
        // A .gpx name whose content is semicolon-separated text, not GPX.
        val notGpx = folder.newFile("buoys.gpx").apply { writeText("Buoy;60.1;24.9\n") }

        // Two Uris go in one ACTION_SEND_MULTIPLE; the bad file fails the whole import, so even
        // the valid Buoy waypoint is not stored.
        assertEquals(app.getString(R.string.import_error_toast), shareWithApp(Uri.fromFile(gpx), Uri.fromFile(notGpx)))
        assertTrue(manager.location.isEmpty())
    }

    @Test
    fun anExportThatCannotWriteItsFileEndsWithTheIOException() {
        // A plain file named gpx; a directory beneath it cannot be made, so the export's result
        // carries an IOException in right.
        val notADirectory = folder.newFile("gpx")

        val result = exportAll(File(notADirectory, "export"))

        assertTrue(result.right is IOException)
    }
}
