/*
 * Carries the database Location to display; the final reference is returned unchanged by
 * getLocation.
 */
package com.welrovel.loisto.events;

import com.welrovel.loisto.database.Location;

public class OnDisplayLocationEvent {
    private final Location location;

    public OnDisplayLocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
