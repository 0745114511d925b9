/*
 * Carries the Harbour whose details are to be displayed, held in a final field that is set once.
 */
package com.welrovel.loisto.events;

import com.welrovel.loisto.database.Harbour;

public class OnDisplayHarbourDetailsEvent {
    private final Harbour harbour;

    public OnDisplayHarbourDetailsEvent(final Harbour harbour) {
        this.harbour = harbour;
    }

    public Harbour getHarbour() {
        return harbour;
    }
}
