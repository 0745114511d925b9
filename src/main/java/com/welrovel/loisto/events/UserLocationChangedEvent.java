/*
 * Carries an Android platform Location fix, not the app's database Location class.
 */
package com.welrovel.loisto.events;

import android.location.Location;

public class UserLocationChangedEvent {
    private Location location;

    public UserLocationChangedEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
