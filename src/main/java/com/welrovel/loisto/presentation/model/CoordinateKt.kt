/*
 * Turns a Mapbox LatLng into a Coordinate with the same latitude and longitude.
 */
@file:JvmName("CoordinateKt")

package com.welrovel.loisto.presentation.model

import com.mapbox.mapboxsdk.geometry.LatLng

fun LatLng.toCoordinate() = Coordinate(this.latitude, this.longitude)
