package com.welrovel.loisto.gpx

import android.os.Looper
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.mapbox.mapboxsdk.geometry.LatLng
import com.torsaro.Either
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.managers.RealmDatabaseManager
import com.welrovel.loisto.ui.view_model.BookmarksViewModel
import io.realm.Realm
import java.io.File
import java.io.IOException
import java.io.InputStream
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GPXExportImportTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val app get() = RuntimeEnvironment.getApplication() as LoistoApplication
    private val manager by lazy { RealmDatabaseManager(EventBus.getDefault()) }

    /** The bookmarks view model as MainActivity gets it from the application's component. */
    private fun bookmarks(): BookmarksViewModel {
        val owner = object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
        return app.apiComponent.viewModelProviderFactory().create(owner).get(BookmarksViewModel::class.java)
    }

    /** Runs the main looper, its clock included, until [done] while background work goes on. */
    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    private fun import(vararg inputs: Either<InputStream, IOException>): Boolean {
        var result: Boolean? = null
        bookmarks().doImport(inputs.iterator()) { result = it }
        runUntil { result != null }
        return result!!
    }

    private fun fix(latitude: Double, longitude: Double, time: Long) = android.location.Location("gps").also {
        it.latitude = latitude
        it.longitude = longitude
        it.time = time
    }

    @Test
    fun bookmarksExportedToGPXAreImportedIntoAnEmptyStoreWithTheirNamesAndPoints() {
        val place = LatLng(60.15, 24.95)
        val routePoints = listOf(LatLng(60.0, 24.0), LatLng(60.1, 24.2), LatLng(60.05, 24.4))
        manager.updateLocation("Pier", place)
        manager.updateRouteOrCreateNew(null, "Out", 25_000, routePoints)
        manager.createTrack(listOf(fix(60.0, 24.0, 1_700_000_000_000), fix(60.01, 24.02, 1_700_000_060_000)))
            .subscribe { track ->
                track.name = "Trip"
                track.saved = true
                manager.saveTrack(track)
            }
        shadowOf(Looper.getMainLooper()).idle()

        val dir = folder.newFolder("export")
        File(dir, "loisto_mariner_1700000000.gpx").writeText("an earlier export")
        File(dir, "notes.txt").writeText("not an export")

        val model = bookmarks()
        shadowOf(Looper.getMainLooper()).idle()
        model.setSelectMode(true)
        val exported = model.viewModelScope.async { model.exportResult.first() }
        val start = System.currentTimeMillis() / 1000
        model.doExport(dir.path)
        runUntil { exported.isCompleted }

        val file = File(exported.getCompleted().left)
        assertEquals(dir, file.parentFile)
        val unixTime = Regex("loisto_mariner_(\\d+)\\.gpx").matchEntire(file.name)!!.groupValues[1].toLong()
        assertTrue(unixTime in start..System.currentTimeMillis() / 1000)
        assertEquals(setOf(file.name, "notes.txt"), dir.list()!!.toSet())

        // Another device: a new, empty store
        Realm.init(app)
        assertTrue(import(Either.fromLeft(file.inputStream())))

        val location = manager.location.single()
        assertEquals("Pier", location.name)
        assertEquals(place, location.position.location)
        val route = manager.routes.single()
        assertEquals("Out", route.name)
        assertEquals(routePoints, route.locationPoints)
        val track = manager.savedTracks.also { shadowOf(Looper.getMainLooper()).idle() }.single()
        assertEquals("Trip", track.name)
        assertEquals(listOf(60.0 to 24.0, 60.01 to 24.02), track.points.map { it.latitude to it.longitude })
        assertEquals(listOf(1_700_000_000_000, 1_700_000_060_000), track.points.map { it.timestamp })
    }

    @Test
    fun aFileThatIsNotGPXFailsTheImportAndNothingOfItsBatchIsStored() {
        val gpx = """<gpx version="1.1" creator="test" xmlns="http://www.topografix.com/GPX/1/1">
            |<wpt lat="60.1" lon="24.9"><name>Buoy</name></wpt></gpx>""".trimMargin()

        val imported = import(
            Either.fromLeft(gpx.byteInputStream()),
            Either.fromLeft("Buoy;60.1;24.9\n".byteInputStream()),
        )

        assertEquals(false, imported)
        assertTrue(manager.location.isEmpty())
    }
}
