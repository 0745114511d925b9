/*
 * Draws one unsaved and one saved track with TrackLayerManager onto a StandInMap, then checks by
 * rendered-feature queries which layer holds each track, what findTrack returns for a tap, how
 * per-track and whole-layer visibility hide them, and which start and finish icons appear. setUp
 * builds a fresh manager and map before each test. Each test must call drawTracks on that style
 * before any query, because queries only see what has been drawn into it.
 */
package com.welrovel.loisto.managers

import com.mapbox.mapboxsdk.geometry.LatLng
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.database.Point
import com.welrovel.loisto.database.Track
import com.welrovel.loisto.util.square
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackLayerManagerTest {

    private lateinit var stand: StandInMap
    private lateinit var manager: TrackLayerManager

    /**
     * Appends one Point per LatLng in argument order, so the first and last arguments are the ends
     * that showStartEndMarkers is checked against.
     */
    private fun track(uuid: String, saved: Boolean, vararg points: LatLng) = Track().apply {
        this.uuid = uuid
        this.saved = saved
        points.forEach { p -> this.points.add(Point().apply { latitude = p.latitude; longitude = p.longitude }) }
    }

    /**
     * The unsaved track runs along 60.15 to 60.16 and the saved one along 60.13, so the two lie at
     * least 0.02 degrees of latitude apart and a query near one does not reach the other.
     */
    private val recording = track("recording", false, LatLng(60.15, 24.93), LatLng(60.15, 24.96), LatLng(60.16, 24.98))
    private val saved = track("saved", true, LatLng(60.13, 24.95), LatLng(60.13, 24.99))
    /**
     * Each point sits midway along a leg rather than on a vertex: 24.945 is halfway between 24.93
     * and 24.96 at 60.15, and 24.97 is halfway between 24.95 and 24.99 at 60.13.
     */
    private val onRecording = LatLng(60.15, 24.945)
    private val onSaved = LatLng(60.13, 24.97)

    @Before
    fun setUp() {
        // As AppModule builds it
        manager = TrackLayerManager(RuntimeEnvironment.getApplication() as LoistoApplication)
        // Centred between both tracks, from 60.13 to 60.16 and 24.93 to 24.99, so every queried
        // point has a screen pixel on the map.
        stand = StandInMap(LatLng(60.145, 24.96), 12.0)
    }

    /**
     * Returns the FEATURE_UUID_PROPERTY of each feature that layer renders inside square(12f) of
     * the pixel of at. An empty list means the layer draws nothing there.
     */
    private fun uuidsIn(layer: String, at: LatLng) = stand.map.queryRenderedFeatures(stand.pixel(at).square(12f), layer)
        .map { it.getStringProperty(TrackLayerManager.FEATURE_UUID_PROPERTY) }

    @Test
    fun savedAndUnsavedTracksAreDrawnInTheirOwnLayers() {
        manager.drawTracks(stand.style, listOf(recording, saved))

        // Each track appears only in the layer that matches its saved flag, and the other layer is
        // empty at the same pixel.
        assertEquals(listOf("recording"), uuidsIn(TrackLayerManager.LAYER_ID, onRecording))
        assertEquals(listOf<String>(), uuidsIn(TrackLayerManager.SAVED_LAYER_ID, onRecording))
        assertEquals(listOf("saved"), uuidsIn(TrackLayerManager.SAVED_LAYER_ID, onSaved))
        assertEquals(listOf<String>(), uuidsIn(TrackLayerManager.LAYER_ID, onSaved))
        // A tap finds either, as LoistoMapFragment.trySelectTrack
        assertEquals("recording", manager.findTrack(stand.map, stand.pixel(onRecording)))
        assertEquals("saved", manager.findTrack(stand.map, stand.pixel(onSaved)))
    }

    @Test
    fun aHiddenSavedTrackAndTheTracksSettingEachHideOnlyTheirOwn() {
        // The flag is set before drawTracks and set back before a second drawTracks, so each
        // change reaches the map through a draw.
        saved.visible = false
        manager.drawTracks(stand.style, listOf(recording, saved))
        assertNull(manager.findTrack(stand.map, stand.pixel(onSaved)))

        saved.visible = true
        manager.drawTracks(stand.style, listOf(recording, saved))
        // Turning the track layer off hides only the unsaved track, so the saved track is still
        // found. Turning it back on finds the recording again without a redraw.
        manager.setTrackLayerVisible(stand.style, false)
        assertNull(manager.findTrack(stand.map, stand.pixel(onRecording)))
        assertEquals("saved", manager.findTrack(stand.map, stand.pixel(onSaved)))

        manager.setTrackLayerVisible(stand.style, true)
        assertEquals("recording", manager.findTrack(stand.map, stand.pixel(onRecording)))
    }

    @Test
    fun onlyTheSelectedTracksEndsShowWithItsOwnIcons() {
        manager.drawTracks(stand.style, listOf(recording, saved))
        // Lists the FEATURE_IMAGE_PROPERTY of the symbol features near a point.
        fun iconsAt(at: LatLng) = stand.map.queryRenderedFeatures(stand.pixel(at).square(12f), TrackLayerManager.SYMBOL_LAYER_ID)
            .map { it.getStringProperty(TrackLayerManager.FEATURE_IMAGE_PROPERTY) }

        // Before any showStartEndMarkers, even the saved track's first point carries no icon.
        assertEquals(listOf<String>(), iconsAt(LatLng(60.13, 24.95)))

        // Markers go on the selected track's first and last points, with saved icons. The other
        // track's start stays bare.
        manager.showStartEndMarkers(stand.map, saved)
        assertEquals(listOf(TrackLayerManager.ICON_ROUTE_SAVED_START), iconsAt(LatLng(60.13, 24.95)))
        assertEquals(listOf(TrackLayerManager.ICON_ROUTE_SAVED_FINISH), iconsAt(LatLng(60.13, 24.99)))
        assertEquals(listOf<String>(), iconsAt(LatLng(60.15, 24.93)))

        // Selecting the unsaved track puts its unsaved icons on its first point, 60.15, 24.93, and
        // its last point, 60.16, 24.98.
        manager.showStartEndMarkers(stand.map, recording)
        assertEquals(listOf(TrackLayerManager.ICON_ROUTE_UNSAVED_START), iconsAt(LatLng(60.15, 24.93)))
        assertEquals(listOf(TrackLayerManager.ICON_ROUTE_UNSAVED_FINISH), iconsAt(LatLng(60.16, 24.98)))

        // Clearing is checked at the unsaved track's start, where the icon was last drawn.
        manager.removeStartEndMarkers(stand.map)
        assertEquals(listOf<String>(), iconsAt(LatLng(60.15, 24.93)))
    }
}
