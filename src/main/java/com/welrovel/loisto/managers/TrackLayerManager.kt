/*
 * Draws recorded tracks on a Mapbox style, finds which track a tap hits, and shows one track's
 * start and finish markers. drawTracks reuses or creates a single GeoJSON source and adds images
 * and three layers the first time. It then replaces the source data with one line per track, plus
 * start and finish points for tracks that have points. Two line layers split the lines by the
 * saved flag, and the symbol layer starts with a filter that matches nothing until
 * showStartEndMarkers narrows it to one uuid. setTrackLayerVisible and the marker methods do
 * nothing if drawTracks has not yet added the layers.
 */
package com.welrovel.loisto.managers

import android.graphics.PointF
import android.util.Log
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.R
import com.welrovel.loisto.database.Track
import com.welrovel.loisto.util.getBitmapFromVector
import com.welrovel.loisto.util.square
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.expressions.Expression.all
import com.mapbox.mapboxsdk.style.expressions.Expression.eq
import com.mapbox.mapboxsdk.style.expressions.Expression.has
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.linePattern
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

/**
 * The application is used only to turn vector drawables into bitmaps for the style images.
 */
class TrackLayerManager(val application: LoistoApplication) {

    /**
     * The feature property keys here must match those read by the layer filters and by findTrack,
     * or features stop rendering or matching.
     */
    companion object {
        private const val TAG = "TrackLayerManager"
        const val SOURCE_ID = "track-source"
        const val LAYER_ID = "track-layer"
        const val SAVED_LAYER_ID = "track-layer-saved"
        const val SYMBOL_LAYER_ID = "track-start-end-layer"
        const val PATTERN_ID = "track-pattern"
        const val SAVED_PATTERN_ID = "track-pattern-saved"
        const val FEATURE_UUID_PROPERTY = "track-uuid"
        const val FEATURE_SAVED_PROPERTY = "track-saved"
        const val FEATURE_VISIBLE_PROPERTY = "track-visible"
        const val FEATURE_IMAGE_PROPERTY = "track-image"
        const val ICON_ROUTE_SAVED_START = "track-route-saved-start"
        const val ICON_ROUTE_SAVED_FINISH = "track-route-saved-finish"
        const val ICON_ROUTE_UNSAVED_START = "track-route-unsaved-start"
        const val ICON_ROUTE_UNSAVED_FINISH = "track-route-unsaved-finish"
    }

    /**
     * The source must exist before layers that name SOURCE_ID are added. setGeoJson replaces every
     * earlier feature, so a track left out of the list vanishes, and an empty list clears all
     * tracks.
     */
    fun drawTracks(
        mapStyle: Style,
        tracks: List<Track>
    ) {
        // Step 1: Ensure source exists (reuse instead of recreating)
        val source = getOrCreateSource(mapStyle)

        // Step 2: Ensure layers exist
        ensureLayersExist(mapStyle)

        // Step 3: Update source data
        source.setGeoJson(toFeatureCollection(tracks))
    }

    /**
     * Only the unsaved-track layer is toggled; saved lines and markers keep their visibility. For
     * example, asking for true while the layer is already "visible" skips setProperties and the
     * log line.
     */
    fun setTrackLayerVisible(mapStyle: Style, visible: Boolean) {
        val layer = mapStyle.getLayer(LAYER_ID) ?: return
        if (visible != (layer.visibility.value == Property.VISIBLE)) {
            val visibilityString = if (visible) "visible" else "none"
            Log.d(TAG, "Setting path layer visibility to $visibilityString")
            layer.setProperties(
                PropertyFactory.visibility(visibilityString)
            )
        }
    }

    /**
     * A source with this id but of another type is removed first, so that adding the new GeoJSON
     * source does not clash on the id.
     */
    private fun getOrCreateSource(mapStyle: Style): GeoJsonSource {
        val existingSource = mapStyle.getSource(SOURCE_ID)
        if (existingSource is GeoJsonSource)
            return existingSource
        else if (existingSource != null)
            mapStyle.removeSource(existingSource) // Remove existing non-GeoJsonSource
        val newSource = GeoJsonSource(SOURCE_ID)
        mapStyle.addSource(newSource)
        return newSource
    }

    /**
     * The early return needs both line layers present; the images are registered before any layer
     * that refers to them by name. Each layer goes below "location-layer", so that layer must
     * already be in the style.
     */
    private fun ensureLayersExist(mapStyle: Style) {
        val layer = mapStyle.getLayer(LAYER_ID)
        val savedLayer = mapStyle.getLayer(SAVED_LAYER_ID)
        if (layer != null && savedLayer != null) return // Avoid re-adding image

        mapStyle.addImage(
            PATTERN_ID,
            application.getBitmapFromVector(R.drawable.track_unsaved)
        )
        mapStyle.addImage(
            SAVED_PATTERN_ID,
            application.getBitmapFromVector(R.drawable.track_saved)
        )
        mapStyle.addImage(
            ICON_ROUTE_SAVED_START,
            application.getBitmapFromVector(R.drawable.ic_route_saved_start)
        )
        mapStyle.addImage(
            ICON_ROUTE_SAVED_FINISH,
            application.getBitmapFromVector(R.drawable.ic_route_saved_finish)
        )
        mapStyle.addImage(
            ICON_ROUTE_UNSAVED_START,
            application.getBitmapFromVector(R.drawable.ic_route_unsaved_start)
        )
        mapStyle.addImage(
            ICON_ROUTE_UNSAVED_FINISH,
            application.getBitmapFromVector(R.drawable.ic_route_unsaved_finish)
        )

        // Lines whose saved property is false are drawn with the unsaved pattern.
        val unsavedLayer = LineLayer(LAYER_ID, SOURCE_ID)
            .withProperties(
                linePattern(PATTERN_ID),
                lineWidth(4f),
                lineCap(Property.LINE_CAP_ROUND),
                lineJoin(Property.LINE_JOIN_ROUND)
            )
            .withFilter(Expression.not(Expression.get(FEATURE_SAVED_PROPERTY)))
        mapStyle.addLayerBelow(
            unsavedLayer,
            "location-layer"
        )

        // A saved line is drawn only if it is also visible; toLineFeature writes the visible
        // property only for saved tracks.
        val savedLineLayer = LineLayer(SAVED_LAYER_ID, SOURCE_ID)
            .withProperties(
                linePattern(SAVED_PATTERN_ID),
                lineWidth(4f),
                lineCap(Property.LINE_CAP_ROUND),
                lineJoin(Property.LINE_JOIN_ROUND),
            )
            .withFilter(Expression.all(
                Expression.get(FEATURE_SAVED_PROPERTY),
                Expression.get(FEATURE_VISIBLE_PROPERTY)
            ))
        mapStyle.addLayerBelow(
            savedLineLayer,
            "location-layer"
        )

        // not(true) matches no feature, so no markers show until showStartEndMarkers replaces the
        // filter. Each marker's icon name comes from the feature's own image property.
        val startEndLayer = SymbolLayer(SYMBOL_LAYER_ID, SOURCE_ID)
            .withFilter(Expression.not(true))
            .withProperties(
                iconImage(Expression.get(FEATURE_IMAGE_PROPERTY)),
                iconAnchor(Property.ICON_ANCHOR_BOTTOM)
            )
        mapStyle.addLayerBelow(
            startEndLayer,
            "location-layer"
        )
    }

    /**
     * The features follow the order of the list; for each track the start and end points come
     * first, then the line.
     */
    private fun toFeatureCollection(tracks: List<Track>): FeatureCollection {
        val features = mutableListOf<Feature>()
        for (track in tracks) {
            features += toFeatures(track)
        }
        return FeatureCollection.fromFeatures(features)
    }

    private fun toFeatures(track: Track): List<Feature> {
        val startEndPoints = toStartEndPointFeature(track)
        return startEndPoints + toLineFeature(track)
    }

    /**
     * GeoJSON takes longitude before latitude, so each point is swapped from its latitude and
     * longitude fields into that order.
     */
    private fun toLineFeature(track: Track): Feature {
        val points = track.points
        val coordinates = ArrayList<Point>(points.size)
        for (point in points) {
            coordinates.add(Point.fromLngLat(
                point.longitude,
                point.latitude
            ))
        }
        val line = Feature.fromGeometry(LineString.fromLngLats(coordinates))
        line.addStringProperty(FEATURE_UUID_PROPERTY, track.uuid)
        line.addBooleanProperty(FEATURE_SAVED_PROPERTY, track.saved)
        if (track.saved)
            line.addBooleanProperty(FEATURE_VISIBLE_PROPERTY, track.visible)
        return line
    }

    /**
     * For a track with one point, the start and end markers sit at the same spot. For an empty
     * track no point features are made, though toLineFeature still adds an empty line.
     */
    private fun toStartEndPointFeature(track: Track): List<Feature> {
        if (track.points.isEmpty()) return emptyList()

        val startPoint = track.points.first()!!
        val endPoint = track.points.last()!!

        val startFeature = Feature.fromGeometry(Point.fromLngLat(
            startPoint.longitude,
            startPoint.latitude
        ))
        startFeature.addStringProperty(FEATURE_IMAGE_PROPERTY, if (track.saved) ICON_ROUTE_SAVED_START else ICON_ROUTE_UNSAVED_START)
        startFeature.addStringProperty(FEATURE_UUID_PROPERTY, track.uuid)


        val endFeature = Feature.fromGeometry(Point.fromLngLat(
            endPoint.longitude,
            endPoint.latitude
        ))
        endFeature.addStringProperty(FEATURE_IMAGE_PROPERTY, if (track.saved) ICON_ROUTE_SAVED_FINISH else ICON_ROUTE_UNSAVED_FINISH)
        endFeature.addStringProperty(FEATURE_UUID_PROPERTY, track.uuid)

        return listOf(startFeature, endFeature)
    }

    fun findTrack(
        mapboxMap: MapboxMap,
        point: PointF
    ): String? {
        // Only the two line layers are queried, so a tap on a marker alone finds nothing, and
        // hidden saved lines are not rendered, so they cannot be hit. When features overlap, the
        // first one returned supplies the uuid.
        val features = mapboxMap.queryRenderedFeatures(point.square(12f), LAYER_ID, SAVED_LAYER_ID)
        return if (features.isNotEmpty()) features[0].getStringProperty(FEATURE_UUID_PROPERTY) else null
    }

    /**
     * The line feature has a uuid but no image property, so has(FEATURE_IMAGE_PROPERTY) limits the
     * match to the two point features of this track. Setting a new filter replaces the old one, so
     * only one track's markers show at a time.
     */
    fun showStartEndMarkers(mapboxMap: MapboxMap, track: Track) {
        mapboxMap.getStyle { style ->
            style.getLayerAs<SymbolLayer>(SYMBOL_LAYER_ID)?.withFilter(
                all(has(FEATURE_IMAGE_PROPERTY), has(FEATURE_UUID_PROPERTY), eq(Expression.get(FEATURE_UUID_PROPERTY), track.uuid))
            )
        }
    }

    /**
     * Puts back the match-nothing filter from ensureLayersExist, which hides every marker.
     */
    fun removeStartEndMarkers(mapboxMap: MapboxMap) {
        mapboxMap.getStyle { style ->
            style.getLayerAs<SymbolLayer>(SYMBOL_LAYER_ID)?.withFilter(Expression.not(true))
        }
    }
}
