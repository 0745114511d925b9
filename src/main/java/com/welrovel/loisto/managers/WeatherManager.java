/*
 * Turns raw forecast entries into display-ready Weather rows and keeps the latest result.
 * formatWeatherList converts each Forecast in order and stores the finished list through
 * setWeather, which posts a WeatherUpdatedEvent on the default EventBus. It then returns that same
 * list, and subscribers read it through getWeatherList. clear empties the stored list in place, so
 * references already handed out see the change.
 */
package com.welrovel.loisto.managers;

import android.text.format.DateFormat;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.events.WeatherUpdatedEvent;
import com.welrovel.loisto.networking.Forecast;
import com.welrovel.loisto.networking.ForecastData;
import com.welrovel.loisto.networking.Weather;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeatherManager {

    private LoistoApplication application;
    /**
     * Null until the first formatWeatherList call; afterwards it is the same list object that call
     * returned.
     */
    private List<Weather> weatherList;

    public WeatherManager(LoistoApplication application) {
        this.application = application;
    }

    /**
     * Assigns the field before posting, so an event handler that calls getWeatherList already sees
     * the new list.
     */
    private void setWeather(List<Weather> weatherList) {
        this.weatherList = weatherList;
        EventBus.getDefault().post(new WeatherUpdatedEvent());
    }

    public List<Weather> getWeatherList() {
        return weatherList;
    }

    public List<Weather> formatWeatherList(List<Forecast> forecastList) {
        List<Weather> weatherList = new ArrayList<>();
        // Day of year and year of the last row that received a date header; -1 marks that no row
        // has been seen yet.
        int previousDateOfYear = -1;
        int previousYear = -1;

        for (Forecast forecast : forecastList) {
            // Weather data
            ForecastData data = forecast.getData();
            double wind = data.getWindSpeed().getValue();
            double precipitationFloating = data.getPrecipitationRate().getValue();
            double temperatureFloat = data.getTemperature().getValue();
            // Rounds to the nearest whole degree, e.g. 247.6 becomes 248, then narrows the long
            // result to int through a string.
            int windDirection = Integer.parseInt(String.valueOf(Math.round(data.getWindDirection().getValue())));
            int symbolId = forecast.getWeatherSymbol();

            // Timestamps
            Calendar calendar = Calendar.getInstance();
            // The timestamp is read as epoch milliseconds; day and year come from the device's
            // default time zone.
            calendar.setTime(new Date(forecast.getTimestamp()));
            // First instance
            if (previousYear == -1) {
                previousYear = calendar.get(Calendar.YEAR);
            }
            String dateHeader = null;
            // Date header
            if (previousDateOfYear == -1 ||
                (previousDateOfYear < calendar.get(Calendar.DAY_OF_YEAR)
                || calendar.get(Calendar.YEAR) != previousYear)) {
                // A header is set for the first row and whenever the day of year grows or the year
                // changes. For example, 31 Dec (day 365) followed by 1 Jan (day 1) fails the day
                // test but passes the year test. Later rows on the same day get null.
                previousDateOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                previousYear = calendar.get(Calendar.YEAR);
                dateHeader = DateFormat.getDateFormat(application).format(new Date(forecast.getTimestamp()));
            }
            // Date and time text follow the user's date format and 12/24-hour preferences.
            String time = DateFormat.getTimeFormat(application).format(new Date(forecast.getTimestamp()));
            String windString = String.valueOf(Math.round(wind));
            // Precipitation format
            String precipitation;
            // Values strictly between 0 and 10 use the application's number format; 0, negatives
            // and values from 10 up are rounded, e.g. 12.4 gives "12".
            if (precipitationFloating < 10 && precipitationFloating > 0) {
                precipitation = application.getNumberFormat().format(precipitationFloating);
            } else {
                precipitation = String.valueOf(Math.round(precipitationFloating));
            }
            String temperature = String.valueOf(Math.round(temperatureFloat));
            // Weather symbol
            String weatherSymbol = "ic_weather_" + symbolId;
            // Looks up the drawable ic_weather_<symbolId> by name; getIdentifier yields 0 when no
            // such drawable exists.
            int resourceId = application.getResources()
                    .getIdentifier(weatherSymbol, "drawable", application.getPackageName());
            Weather weather = new Weather(dateHeader,
                    time,
                    windString,
                    windDirection,
                    precipitation,
                    temperature,
                    resourceId);
            weatherList.add(weather);
        }
        // Replaces the stored list rather than appending to it, and fires the update event.
        setWeather(weatherList);
        return weatherList;
    }

    public void clear() {
        // Does nothing before the first format, when no list exists yet.
        if (weatherList != null) {
            weatherList.clear();
        }
    }

}
