package com.welrovel.loisto.util

import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point

/**
 * Returns the center of the bounding box as a point
 */
fun BoundingBox.center(): Point =
		Point.fromLngLat((east() + west()) / 2.0, (south() + north()) / 2.0, this)
