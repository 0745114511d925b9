/*
 * Top-level forecast reply: the list of forecast entries plus metadata giving location, hour span
 * and a forecast timestamp.
 */
package com.welrovel.loisto.networking;

import java.util.List;

public class ForecastResponse {

    private List<Forecast> forecast;
    private Metadata metadata;

    public List<Forecast> getForecast() {
        return forecast;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
