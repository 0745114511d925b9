/*
 * Converts parsed JPX waypoints, routes and tracks into the app's database entities, wrapping each
 * in its GPXEntity variant. All names pass through the same whitespace filter, and a missing name
 * becomes an empty string.
 */
@file:JvmName("JPXReaderKt")

package com.welrovel.loisto.gpx

import com.welrovel.loisto.database.Location
import com.welrovel.loisto.database.Point
import com.welrovel.loisto.managers.MapManager
import com.mapbox.mapboxsdk.geometry.LatLng
import io.jenetics.jpx.Route
import io.jenetics.jpx.Track
import io.jenetics.jpx.TrackSegment
import io.jenetics.jpx.WayPoint
import kotlin.text.CharCategory

private fun WayPoint.toLatLng(): LatLng {
    return LatLng(this.latitude.toDegrees(), this.longitude.toDegrees())
}

internal fun toEntity(wayPoint: WayPoint): GPXEntity {
    val name = trimWhitespace(wayPoint.name.orElse(""))
    return GPXEntity.WayPoint(Location(name, wayPoint.toLatLng()))
}

// Route

private fun WayPoint.toPoint(): Point {
    // A missing time becomes 0. An ArithmeticException from toEpochMilli, raised when the instant
    // overflows a long of milliseconds, also yields 0.
    val timestamp: Long = try {
        this.time.map { it.toInstant().toEpochMilli() }.orElse(0)
    } catch (e: ArithmeticException) {
        0
    }

    return Point().also { point ->
        point.timestamp = timestamp
        point.latitude = this.latitude.toDegrees()
        point.longitude = this.longitude.toDegrees()
    }
}

internal fun toEntity(route: Route, mapManager: MapManager): GPXEntity {
    val name = trimWhitespace(route.name.orElse(""))
    val locationPoints = route.points.map { it.toLatLng() }
    // The distance follows the points in their file order.
    val distanceInMeters = mapManager.getDistanceInMetersLatLng(locationPoints)
    return GPXEntity.Route(
            com.welrovel.loisto.database.Route(
                    name,
                    distanceInMeters,
                    locationPoints
            ))
}

// Track

private fun trimWhitespace(input: String): String {
    // Drops whitespace except Unicode space separators, so tabs and line breaks vanish while
    // ordinary spaces stay: "A\tB C\n" becomes "AB C".
    return input.filterNot { it.isWhitespace() and (it.category != CharCategory.SPACE_SEPARATOR) }
}

private fun TrackSegment.toPoints(): List<Point> {
    return this.points.map { it.toPoint() }
}

internal fun toEntity(track: Track): GPXEntity {
    return com.welrovel.loisto.database.Track().also {
        it.name = trimWhitespace(track.name.orElse(""))
        it.uuid = com.welrovel.loisto.database.Track.createUUID()
        // All segments are merged into one point list in segment order, so segment breaks are
        // lost.
        it.points.addAll(track.segments.flatMap { segment -> segment.toPoints() })

        // Set the track to "Saved"
        it.saved = true
    }.let(GPXEntity::Track)
}
