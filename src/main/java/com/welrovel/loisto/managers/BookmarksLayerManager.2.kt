package com.welrovel.loisto.managers

import com.welrovel.loisto.database.Location
import com.welrovel.loisto.database.Route
import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng

/**
 * GeoJSON points take longitude before latitude.
 */
private fun LatLng.toPoint(): Point = Point.fromLngLat(longitude, latitude, altitude)

private fun Location.toFeature(): Feature = Feature.fromGeometry(position.location.toPoint()).also {
    // A location's feature ID is its creation timestamp.
    it.addNumberProperty(BookmarksLayerManager.Property.ID.id, creationTimeStamp)
}

private fun Route.toFeature(): Feature = Feature.fromGeometry(LineString.fromLngLats(locationPoints.map { it.toPoint() })).also {
    it.addNumberProperty(BookmarksLayerManager.Property.ID.id, id)
}
