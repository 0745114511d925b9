/*
 * Metadata of a forecast reply: the location as a two-number list, the hour span and a forecast
 * timestamp.
 */
package com.welrovel.loisto.networking;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class Metadata {

    private List<Double> location;
    private int hours;
    private long forecast_timestamp;

    /**
     * Reads location as [lat, lng]. A null, short or failing list returns null instead of
     * throwing, e.g. [60.1] gives null.
     */
    public LatLng getLocation() {
        try {
            double lat = location.get(0);
            double lng = location.get(1);
            return new LatLng(lat, lng);
        } catch (Exception e) {
            return null;
        }
    }

    public int getHours() {
        return hours;
    }

    public long getForecastTimestamp() {
        return forecast_timestamp;
    }
}
