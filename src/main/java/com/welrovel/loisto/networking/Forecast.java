/*
 * One forecast entry: a timestamp read as epoch milliseconds, a numeric weather symbol code, and
 * the readings for that time.
 */
package com.welrovel.loisto.networking;

public class Forecast {

    private long timestamp;
    private int weather_symbol;
    private ForecastData data;

    public long getTimestamp() {
        return timestamp;
    }

    public int getWeatherSymbol() {
        return weather_symbol;
    }

    public ForecastData getData() {
        return data;
    }
}
