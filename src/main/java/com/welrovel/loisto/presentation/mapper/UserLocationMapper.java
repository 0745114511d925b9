/*
 * Copies an Android Location into the app's UserLocation in one static call: the coordinates,
 * speed, bearing, accuracy, fix time, and whether speed and bearing are present.
 */
package com.welrovel.loisto.presentation.mapper;

import android.location.Location;

import com.welrovel.loisto.presentation.model.UserLocation;

public final class UserLocationMapper {

    private UserLocationMapper() {
    }

    /**
     * A null location (no fix yet) maps to null.
     */
    public static UserLocation map(Location location) {
        if (location == null) {
            return null;
        }
        // The hasSpeed and hasBearing flags are copied so readers can tell a real zero from a
        // missing value.
        return new UserLocation(
                location.getLatitude(),
                location.getLongitude(),
                location.getSpeed(),
                location.getBearing(),
                location.getAccuracy(),
                location.getTime(),
                location.hasSpeed(),
                location.hasBearing());
    }
}
