/*
 * Carries one LocationMarkerView as the waypoint marker tied to the discarded route, and returns
 * it unchanged through its getter.
 */
package com.welrovel.loisto.events;

import com.welrovel.loisto.ui.customization.LocationMarkerView;

public class DiscardRouteEvent {
    private final LocationMarkerView waypointMarker;

    public DiscardRouteEvent(LocationMarkerView waypointMarker) {
        this.waypointMarker = waypointMarker;
    }

    public LocationMarkerView getWaypointMarker() {
        return waypointMarker;
    }
}
