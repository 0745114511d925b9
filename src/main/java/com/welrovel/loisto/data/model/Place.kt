/*
 * Holds a named place with its municipality and coordinates; location builds a new LatLng,
 * latitude first, on each read.
 */
package com.welrovel.loisto.data.model

import com.mapbox.mapboxsdk.geometry.LatLng

data class Place(var id: Int?,
                 var name: String,
                 var municipality: String,
                 var longitude: Double,
                 var latitude: Double) {

    val location: LatLng
        get() = LatLng(latitude, longitude)
}
