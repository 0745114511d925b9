/*
 * Gives Java callers one static call that turns a Mapbox LatLng into the app's Coordinate through
 * the Kotlin function toCoordinate.
 */
package com.welrovel.loisto.presentation.mapper;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.welrovel.loisto.presentation.model.Coordinate;
import com.welrovel.loisto.presentation.model.CoordinateKt;

public final class CoordinateMapper {

    private CoordinateMapper() {
    }

    public static Coordinate map(LatLng latLng) {
        return CoordinateKt.toCoordinate(latLng);
    }
}
