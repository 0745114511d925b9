package com.welrovel.loisto.events;

import com.welrovel.loisto.database.Harbour;

public class OnDisplayHarbourDetailsEvent {
    private final Harbour harbour;

    /**
     * The parameter named location is stored in the harbour field.
     */
    public OnDisplayHarbourDetailsEvent(final Harbour location) {
        this.harbour = location;
    }

    public Harbour getHarbour() {
        return harbour;
    }
}
