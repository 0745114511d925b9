/*
 * Display-ready row for one forecast time, built by WeatherManager.formatWeatherList. Time, wind,
 * precipitation and temperature arrive as preformatted text, together with a wind direction in
 * whole degrees, a drawable resource id and a date header. dateHeader is non-null only on the
 * first row of each calendar day.
 */
package com.welrovel.loisto.networking;

public class Weather {

    private final String time;
    private final String wind;
    private final String precipitation;
    private final String temperature;
    private final int windDirectionDegree;
    private final String dateHeader;
    private int weatherSymbol;

    /**
     * Parameter order differs from field order: windDirection comes fourth, before precipitation.
     * id is the drawable resource id and is 0 when no matching drawable was found.
     */
    public Weather(String dateHeader, String time, String wind, int windDirection, String precipitation, String temperature, int id) {
        this.dateHeader = dateHeader;
        this.time = time;
        this.wind = wind;
        this.windDirectionDegree = windDirection;
        this.precipitation = precipitation;
        this.temperature = temperature;
        this.weatherSymbol = id;
    }

    public String getTime() {
        return time;
    }

    public String getWind() {
        return wind;
    }

    public String getPrecipitation() {
        return precipitation;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getWindDirectionDegree() {
        return windDirectionDegree;
    }

    /**
     * Returns the resource id stored in weatherSymbol, not the raw symbol code from the forecast.
     */
    public int getWeatherDrawable() {
        return weatherSymbol;
    }

    public String getDateHeader() {
        return dateHeader;
    }
}
