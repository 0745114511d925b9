/*
 * Interface for adding trip-meter distance between location fixes and checking whether GPS is on.
 */
package com.welrovel.loisto.managers;

import com.welrovel.loisto.presentation.model.UserLocation;

public interface UserLocationManager {
    double getNewTripMeterDistance(double existingDistance, UserLocation newLocation, UserLocation oldLocation);
    boolean isGpsEnabled();
}
