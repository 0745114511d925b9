/*
 * Draws bookmarked locations as marker symbols and routes as lines on a Mapbox style, and finds
 * which bookmarks lie under a screen point. Construction registers the marker image and reuses or
 * adds the two GeoJSON sources. It adds each layer only if the style has no layer of that type
 * under its id. drawLocations and drawRoutes replace both the source data and an id-keyed lookup
 * map. Each feature stores its key in the "id" number property, which the hit-test methods read
 * back from rendered features to find the bookmark.
 */
package com.welrovel.loisto.managers

import android.content.Context
import android.graphics.PointF
import com.welrovel.loisto.R
import com.welrovel.loisto.dagger.MapScope
import com.welrovel.loisto.database.Location
import com.welrovel.loisto.database.Route
import com.welrovel.loisto.util.getBitmapFromVector
import com.welrovel.loisto.util.square
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import javax.inject.Inject
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentMap

@MapScope
class BookmarksLayerManager @Inject constructor(
    context: Context,
    private val map: MapboxMap,
    private val style: Style
) {

    enum class Image(val id: String) {
        LOCATION("bookmarks-image-location")
    }

    enum class Layer(val id: String) {
        LOCATIONS("bookmarks-layer-locations"),
        ROUTES("bookmarks-layer-routes")
    }

    enum class Property(val id: String) {
        ID("id")
    }

    enum class Source(val id: String) {
        LOCATIONS("bookmarks-source-locations"),
        ROUTES("bookmarks-source-routes")
    }

    private val routesSource: GeoJsonSource
    private val locationsSource: GeoJsonSource

    /**
     * Keyed by creationTimeStamp, the same number that Location.toFeature writes into each
     * feature's id property.
     */
    private var locations: Map<Long, Location> = persistentMapOf()
    /**
     * Keyed by route id, matching the id property that Route.toFeature writes.
     */
    private var routes: Map<Long, Route> = persistentMapOf()

    init {
        // Add position icon image
        val locationMarkerBitmap = context.getBitmapFromVector(R.drawable.ic_marker_deselected)
        style.addImage(Image.LOCATION.id, locationMarkerBitmap)

        // Add sources
        routesSource = style.getSource(Source.ROUTES.id) as? GeoJsonSource
            ?: GeoJsonSource(Source.ROUTES.id).also { style.addSource(it) }

        // Each source is reused when the style already holds a GeoJsonSource with this id;
        // otherwise a new one is created and added.
        locationsSource = style.getSource(Source.LOCATIONS.id) as? GeoJsonSource
            ?: GeoJsonSource(Source.LOCATIONS.id).also { style.addSource(it) }

        // Add layers
        if (style.getLayer(Layer.ROUTES.id) !is LineLayer) {
            // The routes layer is added before the locations layer, so markers are drawn above the
            // route lines.
            style.addLayer(
                LineLayer(Layer.ROUTES.id, Source.ROUTES.id)
                    .withProperties(
                        PropertyFactory.lineColor(context.getColor(R.color.route_line)),
                        PropertyFactory.lineWidth(2f)
                    )
                    .apply {
                        // Both layers are hidden below zoom level 9.
                        minZoom = 9f
                    }
            )
        }

        if (style.getLayer(Layer.LOCATIONS.id) !is SymbolLayer) {
            // A bottom anchor puts the marker's lower edge on the coordinate, and allowing overlap
            // keeps every marker drawn even when markers collide.
            style.addLayer(
                SymbolLayer(Layer.LOCATIONS.id, Source.LOCATIONS.id)
                    .withProperties(
                        PropertyFactory.iconImage(Image.LOCATION.id),
                        PropertyFactory.iconAnchor("bottom"),
                        PropertyFactory.iconAllowOverlap(true)
                    )
                    .apply {
                        minZoom = 9f
                    }
            )
        }
    }

    fun drawLocations(locations: Collection<Location>) {
        // If two locations share a creationTimeStamp, the map keeps only the later one, but both
        // features are still drawn, so a tap on either resolves to that later location.
        this.locations = locations.associateBy { l -> l.creationTimeStamp }.toPersistentMap()
        val features = locations.map { l -> l.toFeature() }
        locationsSource.setGeoJson(FeatureCollection.fromFeatures(features))
    }

    fun drawRoutes(routes: Collection<Route>) {
        this.routes = routes.associateBy { r -> r.id }
        val features = routes.map { r -> r.toFeature() }
        routesSource.setGeoJson(FeatureCollection.fromFeatures(features))
    }

    fun getLocations(point: PointF): List<Location> {
        // Queries only the locations layer within the area given by point.square(50f). Features
        // whose id property is absent or not in the current map are skipped rather than failing.
        return map.queryRenderedFeatures(point.square(50f), Layer.LOCATIONS.id).mapNotNull { feature ->
            feature.getNumberProperty(Property.ID.id)?.toLong()?.let { locations[it] }
        }
    }

    fun getRoutes(point: PointF): List<Route> {
        return map.queryRenderedFeatures(point.square(50f), Layer.ROUTES.id).mapNotNull { feature ->
            feature.getNumberProperty(Property.ID.id)?.toLong()?.let { routes[it] }
        }
    }

    private fun setLayerVisible(layer: Layer, visible: Boolean) {
        // Mapbox visibility accepts "visible" or "none"; if the layer is missing, the safe call
        // makes this do nothing.
        val visibility = if (visible) "visible" else "none"
        style.getLayer(layer.id)?.setProperties(PropertyFactory.visibility(visibility))
    }

    fun setLocationLayerVisible(visible: Boolean) {
        setLayerVisible(Layer.LOCATIONS, visible)
    }

    fun setRouteLayerVisible(visible: Boolean) {
        setLayerVisible(Layer.ROUTES, visible)
    }
}

/**
 * GeoJSON orders coordinates with longitude first, the reverse of LatLng, and altitude is carried
 * along as the third value.
 */
private fun LatLng.toPoint(): Point = Point.fromLngLat(longitude, latitude, altitude)

private fun Location.toFeature(): Feature = Feature.fromGeometry(position.location.toPoint()).also {
    it.addNumberProperty(BookmarksLayerManager.Property.ID.id, creationTimeStamp)
}

/**
 * The line follows locationPoints in list order; the route id goes into the same id property used
 * for lookup.
 */
private fun Route.toFeature(): Feature = Feature.fromGeometry(LineString.fromLngLats(locationPoints.map { it.toPoint() })).also {
    it.addNumberProperty(BookmarksLayerManager.Property.ID.id, id)
}
