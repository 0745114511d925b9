package com.welrovel.loisto.managers;

import android.app.Activity;

/**
 * Requests and checks the app's location permission.
 */
public interface PermissionManager {

    /**
     * Initiates the location permission request user dialog
     */
    void requestLocationPermission(Activity activity);

    /**
     * Checks the permissions granted by user
     *
     * @return true if location permission was granted by user.
     */
    boolean isLocationPermissionGranted();
}
