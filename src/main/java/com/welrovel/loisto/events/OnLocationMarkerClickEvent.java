/*
 * Carries the LocationMarkerView that was clicked, stored in a final field and returned unchanged.
 */
package com.welrovel.loisto.events;

import com.welrovel.loisto.ui.customization.LocationMarkerView;

public class OnLocationMarkerClickEvent {
    private final LocationMarkerView marker;

    public OnLocationMarkerClickEvent(LocationMarkerView marker) {
        this.marker = marker;
    }

    public LocationMarkerView getMarker() {
        return marker;
    }
}
