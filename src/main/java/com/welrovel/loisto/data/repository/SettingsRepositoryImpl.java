/*
 * Answers each settings query by reading a field of the Settings object obtained from
 * RealmDatabaseManager on that call. It writes the trip distance through the manager's update
 * method, not through Settings directly.
 */
package com.welrovel.loisto.data.repository;

import com.welrovel.loisto.database.Settings;
import com.welrovel.loisto.managers.RealmDatabaseManager;

public class SettingsRepositoryImpl implements SettingsRepository {

    private final RealmDatabaseManager dbManager;

    public SettingsRepositoryImpl(RealmDatabaseManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * Every getter calls this, and the class keeps no Settings reference of its own.
     */
    public Settings getSettings() {
        return dbManager.getSettings();
    }

    @Override
    public double getTripMeterDistance() {
        // Returned in meters, as the settings field stores it.
        return getSettings().getTripMeterDistanceInMeters();
    }

    @Override
    public void setTripMeterDistance(double distance) {
        dbManager.updateTripMeter(distance);
    }

    @Override
    public boolean isCourseVectorEnabled() {
        return getSettings().isCourseVectorVisible();
    }

    @Override
    public long getCourseVectorLength() {
        return getSettings().getCourseVectorLength();
    }

    @Override
    public boolean isOfflineMapsEnabled() {
        return getSettings().isOfflineMapsEnabled();
    }
}
