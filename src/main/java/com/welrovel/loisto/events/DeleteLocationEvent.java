/*
 * Wraps the database Location to delete; the reference is final and returned unchanged by its
 * getter.
 */
package com.welrovel.loisto.events;

import com.welrovel.loisto.database.Location;

public class DeleteLocationEvent {
    private final Location location;

    public DeleteLocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
