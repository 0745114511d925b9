/*
 * Carries the Mapbox LatLng position a forecast is requested for, fixed at construction.
 */
package com.welrovel.loisto.events;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class GetForecastEvent {
    private final LatLng location;

    public GetForecastEvent(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
