/*
 * Carries the database Route to display, set once in the constructor.
 */
package com.welrovel.loisto.events;

import com.welrovel.loisto.database.Route;

public class OnDisplayRouteEvent {
    private final Route route;

    public OnDisplayRouteEvent(Route route) {
        this.route = route;
    }

    public Route getRoute() {
        return route;
    }
}
