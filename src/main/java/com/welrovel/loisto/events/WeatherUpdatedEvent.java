/*
 * Carries no data; the type alone signals that weather information has been updated.
 */
package com.welrovel.loisto.events;

public class WeatherUpdatedEvent {
}
