/*
 * Wraps the database Route to delete; the reference is final and returned as given.
 */
package com.welrovel.loisto.events;

import com.welrovel.loisto.database.Route;

public class DeleteRouteEvent {
    private final Route route;

    public DeleteRouteEvent(Route route) {
        this.route = route;
    }

    public Route getRoute() {
        return route;
    }
}
