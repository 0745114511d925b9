/*
 * Reports whether location permission was granted as one immutable boolean, read through
 * isGranted.
 */
package com.welrovel.loisto.events;

public class LocationPermissionEvent {
    private final boolean isGranted;

    public LocationPermissionEvent(boolean isGranted) {
        this.isGranted = isGranted;
    }

    public boolean isGranted() {
        return isGranted;
    }

}
