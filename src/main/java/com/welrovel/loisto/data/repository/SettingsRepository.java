/*
 * Reads and writes the trip meter distance and reads the course vector and offline map settings.
 */
package com.welrovel.loisto.data.repository;

public interface SettingsRepository {
    double getTripMeterDistance();
    void setTripMeterDistance(double distance);
    boolean isCourseVectorEnabled();
    long getCourseVectorLength();
    boolean isOfflineMapsEnabled();
}
