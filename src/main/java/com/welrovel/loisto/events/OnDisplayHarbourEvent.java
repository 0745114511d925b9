/*
 * Carries a Harbour to display; it is stored as location and read through getLocation.
 */
package com.welrovel.loisto.events;

import com.welrovel.loisto.database.Harbour;

public class OnDisplayHarbourEvent {
    private final Harbour location;

    public OnDisplayHarbourEvent(Harbour location) {
        this.location = location;
    }

    public Harbour getLocation() {
        return location;
    }
}
