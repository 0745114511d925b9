/*
 * Groups the readings for one forecast time, each a DataUnit of value and unit, under snake_case
 * fields that match the JSON keys. WeatherManager reads temperature, precipitation rate, wind
 * speed and wind direction. Dew point, pressure and relative humidity are exposed but not read
 * there.
 */
package com.welrovel.loisto.networking;

public class ForecastData {

    private DataUnit precipitation_rate;
    private DataUnit dew_point_temperature;
    private DataUnit pressure;
    private DataUnit relative_humidity;
    private DataUnit temperature;
    private DataUnit wind_direction;
    private DataUnit wind_speed;

    public DataUnit getDewPointTemperature() {
        return dew_point_temperature;
    }

    public DataUnit getTemperature() {
        return temperature;
    }

    public DataUnit getPressure() {
        return pressure;
    }

    public DataUnit getPrecipitationRate() {
        return precipitation_rate;
    }

    public DataUnit getRelativeHumidity() {
        return relative_humidity;
    }

    public DataUnit getWindSpeed() {
        return wind_speed;
    }

    public DataUnit getWindDirection() {
        return wind_direction;
    }
}
