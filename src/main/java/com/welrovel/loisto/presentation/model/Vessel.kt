/*
 * Turns a Mapbox GeoJSON Feature into an immutable Vessel, reading the position from the feature's
 * bounding box or Point geometry and the other fields from its JSON properties. Status and type
 * codes are resolved through VesselStatus.of and VesselType.of, and neither returns null.
 */
package com.welrovel.loisto.presentation.model

import com.welrovel.loisto.util.center
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point

data class Vessel(
    val mmsi: Long,
    val name: String?,
    val type: VesselType,
    val status: VesselStatus,
    val coordinates: Coordinate,
    val speedOverGround: Float? = null,
    val courseOverGround: Float? = null,
    val length: Float? = null,
    val breadth: Float? = null,
    val draught: Float? = null,
    val countryCode: String? = null,
    val timestamp: Long
) {
    companion object {
        fun of(feature: Feature): Vessel {
            val bbox = feature.bbox()
            // A bounding box, when present, takes priority over the geometry. A geometry that is
            // not a Point yields null, and the coordinate then falls back to 0.0, 0.0.
            val geometry = bbox?.center() ?: feature.geometry() as? Point
            val lat = geometry?.latitude() ?: 0.0
            val lon = geometry?.longitude() ?: 0.0

            val props = feature.properties()
            val mmsi = props?.get("mmsi")?.asLong ?: 0L
            val name = props?.get("name")?.asString
            val type = VesselType.of(props?.get("icon")?.asString ?: "")
            val status = VesselStatus.of(props?.get("nav_stat")?.asInt ?: -1)
            val timestamp = props?.get("timestamp_external")?.asLong ?: 0L

            // A missing speed becomes 0, while a missing course stays null.
            val speedOverGround = props?.get("sog")?.asFloat ?: 0.0f
            val courseOverGround = props?.get("cog")?.asFloat

            val refPointA = props?.get("reference_point_a")?.asFloat
            val refPointB = props?.get("reference_point_b")?.asFloat
            val refPointC = props?.get("reference_point_c")?.asFloat
            val refPointD = props?.get("reference_point_d")?.asFloat

            // Length is the sum of reference points A and B, and breadth is the sum of C and D.
            // For example, A=50 and B=20 give a length of 70. If either value of a pair is
            // missing, that dimension is null.
            val length = if (refPointA != null && refPointB != null) refPointA + refPointB else null
            val breadth = if (refPointC != null && refPointD != null) refPointC + refPointD else null

            // Source value is in tenths of a metre
            val draught = props?.get("draught")?.asFloat?.div(10.0f)

            val countryCode = props?.get("country")?.asString

            return Vessel(
                mmsi,
                name,
                type,
                status,
                Coordinate(lat, lon),
                speedOverGround,
                courseOverGround,
                length,
                breadth,
                draught,
                countryCode,
                timestamp
            )
        }
    }
}
