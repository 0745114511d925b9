/*
 * Carries the LocationMarkerView to discard; the final field holds the marker passed to the
 * constructor.
 */
package com.welrovel.loisto.events;

import com.welrovel.loisto.ui.customization.LocationMarkerView;

public class DiscardLocationMarkerEvent {
    private final LocationMarkerView marker;

    public DiscardLocationMarkerEvent(LocationMarkerView marker) {
        this.marker = marker;
    }

    public LocationMarkerView getMarker() {
        return marker;
    }
}
