/*
 * Carries the name chosen for a location together with the LocationMarkerView to save. Both are
 * set once.
 */
package com.welrovel.loisto.events;

import com.welrovel.loisto.ui.customization.LocationMarkerView;

public class SaveLocationEvent {
    private final LocationMarkerView marker;
    private final String name;

    /**
     * The constructor takes name first and then marker, which is the reverse of the field
     * declaration order.
     */
    public SaveLocationEvent(final String name, final LocationMarkerView marker) {
        this.name = name;
        this.marker = marker;
    }

    public String getName() {
        return name;
    }

    public LocationMarkerView getMarker() {
        return marker;
    }
}
