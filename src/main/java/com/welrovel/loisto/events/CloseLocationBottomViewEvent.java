/*
 * Carries the LocationMarkerView whose bottom view is to close, fixed at construction and read
 * back unchanged.
 */
package com.welrovel.loisto.events;

import com.welrovel.loisto.ui.customization.LocationMarkerView;

public class CloseLocationBottomViewEvent {
    private final LocationMarkerView marker;

    public CloseLocationBottomViewEvent(LocationMarkerView marker) {
        this.marker = marker;
    }

    public LocationMarkerView getMarker() {
        return marker;
    }
}
