/*
 * Immutable data-class event holding one Mapbox LatLng for a place location.
 */
package com.welrovel.loisto.events

import com.mapbox.mapboxsdk.geometry.LatLng

data class OnDisplayPlaceEvent(val placeLocation : LatLng)
