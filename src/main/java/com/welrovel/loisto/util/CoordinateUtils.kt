package com.welrovel.loisto.util

import com.mapbox.mapboxsdk.geometry.LatLng
import com.welrovel.loisto.presentation.model.Coordinate
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Loxodrome (rhumb line) geometry on a sphere: the course a boat steers at one constant compass
 * bearing.
 */
object CoordinateUtils {
    private const val EARTH_RADIUS_IN_METERS = 6371000.0

    /**
     * Distance in metres along the loxodrome from one coordinate to the other.
     */
    @JvmStatic
    fun getLoxodromeDistance(from: Coordinate, to: Coordinate): Double {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val deltaLat = lat2 - lat1
        val deltaLon = wrapLongitude(Math.toRadians(to.longitude - from.longitude))

        return sqrt(deltaLat * deltaLat + stretch(lat1, lat2).let { it * it } * deltaLon * deltaLon) * EARTH_RADIUS_IN_METERS
    }

    /**
     * Constant bearing in degrees from one coordinate to the other, clockwise from north, in
     * -180..180 (west of north is negative).
     */
    @JvmStatic
    fun getLoxodromeBearing(from: Coordinate, to: Coordinate): Double {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val deltaLon = wrapLongitude(Math.toRadians(to.longitude - from.longitude))

        return Math.toDegrees(atan2(deltaLon, projectedLatitudeDifference(lat1, lat2)))
    }

    /**
     * Seconds needed from one coordinate to the other at speed (m/s). With a bearing (degrees)
     * only the part of the speed made good toward the destination counts. POSITIVE_INFINITY
     * means unknown: no speed, or a course that does not close the distance.
     */
    @JvmStatic
    fun getEstimatedTime(from: Coordinate, to: Coordinate, speedInMetersPerSecond: Double, bearing: Double?): Double {
        val distance = getLoxodromeDistance(from, to)
        val speedTowardsDestination = if (bearing == null) speedInMetersPerSecond
            else speedInMetersPerSecond * cos(Math.toRadians(bearing - getLoxodromeBearing(from, to)))

        return if (speedTowardsDestination > 0) distance / speedTowardsDestination else Double.POSITIVE_INFINITY
    }

    /**
     * The point reached from location after distanceInMeters along the loxodrome of bearing
     * (degrees).
     */
    @JvmStatic
    fun computeCourseVectorLoxodromeDestination(location: LatLng, bearing: Double, distanceInMeters: Long): LatLng {
        val angularDistance = distanceInMeters / EARTH_RADIUS_IN_METERS
        val course = Math.toRadians(bearing)
        val lat1 = Math.toRadians(location.latitude)
        val lat2 = lat1 + angularDistance * cos(course)
        val deltaLon = angularDistance * sin(course) / stretch(lat1, lat2)

        return LatLng(Math.toDegrees(lat2), Math.toDegrees(wrapLongitude(Math.toRadians(location.longitude) + deltaLon)))
    }

    private fun projectedLatitudeDifference(lat1: Double, lat2: Double): Double =
        ln(tan(PI / 4 + lat2 / 2) / tan(PI / 4 + lat1 / 2))

    // East-west scale of the loxodrome between two latitudes (cos of the latitude on an east-west course).
    private fun stretch(lat1: Double, lat2: Double): Double {
        val projected = projectedLatitudeDifference(lat1, lat2)
        return if (abs(projected) > 1e-12) (lat2 - lat1) / projected else cos(lat1)
    }

    private fun wrapLongitude(radians: Double): Double = when {
        radians > PI -> radians - 2 * PI
        radians < -PI -> radians + 2 * PI
        else -> radians
    }
}
