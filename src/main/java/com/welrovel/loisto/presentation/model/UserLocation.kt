package com.welrovel.loisto.presentation.model

import com.mapbox.mapboxsdk.geometry.LatLng

/**
 * One position fix of the boat. Speed (m/s) and bearing (degrees) are only meaningful when
 * hasSpeed() and hasBearing() say so; time is in epoch milliseconds, accuracy in metres.
 */
data class UserLocation(
    val latitude: Double,
    val longitude: Double,
    val speed: Float,
    val bearing: Float,
    val accuracy: Float,
    val time: Long,
    private val speedKnown: Boolean,
    private val bearingKnown: Boolean
) {
    val coordinate: Coordinate get() = Coordinate(latitude, longitude)

    val location: LatLng get() = LatLng(latitude, longitude)

    fun hasSpeed(): Boolean = speedKnown

    fun hasBearing(): Boolean = bearingKnown
}
