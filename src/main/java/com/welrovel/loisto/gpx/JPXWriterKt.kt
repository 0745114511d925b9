/*
 * Turns the app's locations, routes and tracks back into JPX objects through their builders, the
 * reverse of the reader's conversions. Only names, coordinates and, for track points, timestamps
 * are carried over.
 */
@file:JvmName("JPXWriterKt")

package com.welrovel.loisto.gpx

import com.welrovel.loisto.database.Location
import com.welrovel.loisto.database.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import io.jenetics.jpx.Route
import io.jenetics.jpx.Track
import io.jenetics.jpx.TrackSegment
import io.jenetics.jpx.WayPoint

internal fun Track.Builder.buildFromTrack(track: com.welrovel.loisto.database.Track): Track {
    return this.also { trackBuilder ->
        trackBuilder.name(track.name)
        // Every point goes into a single segment, so a track read from several segments is written
        // back as one.
        trackBuilder.addSegment { segmentBuilder -> segmentBuilder.buildFromPoints(track.points) }
    }.build()
}

private fun TrackSegment.Builder.buildFromPoints(points: Collection<Point>): TrackSegment {
    return this.also { builder ->
        points.forEach { point ->
            builder.addPoint { wayPointBuilder ->
                wayPointBuilder.buildFromPoint(point)
            }
        }
    }.build()
}

private fun WayPoint.Builder.buildFromPoint(point: Point): WayPoint {
    return this
            .lat(point.latitude)
            .lon(point.longitude)
            .time(point.timestamp)
            .build()
}

//Build from a location
internal fun WayPoint.Builder.buildFromLocation(location: Location): WayPoint {
    this.name(location.name)
    this.lat(location.position.location.latitude)
    this.lon(location.position.location.longitude)
    return this.build()
}

private fun WayPoint.Builder.buildFromLatLng(latLng: LatLng): WayPoint {
    // Route points carry only coordinates; no name or time is written for them.
    return this
            .lat(latLng.latitude)
            .lon(latLng.longitude)
            .build()
}

internal fun Route.Builder.buildFromRoute(route: com.welrovel.loisto.database.Route): Route {
    return this.also { routeBuilder ->
        routeBuilder.name(route.name)
        route.locationPoints.forEach { latLng ->
            routeBuilder.addPoint { wayPointBuilder ->
                wayPointBuilder.buildFromLatLng(latLng)
            }
        }
    }.build()
}
