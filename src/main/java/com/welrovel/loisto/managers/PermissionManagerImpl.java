/*
 * Requests and checks location permissions through AndroidX compat helpers.
 * requestLocationPermission asks for coarse and fine location together, and the activity's result
 * callback receives the PERMISSIONS_LOCATION request code. isLocationPermissionGranted checks each
 * permission against the stored context.
 */
package com.welrovel.loisto.managers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionManagerImpl implements PermissionManager {

    /**
     * The request code handed to requestPermissions, returned in the activity's permission result
     * so it can be matched.
     */
    public static final int PERMISSIONS_LOCATION = 0;

    private final Context context;

    public PermissionManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(
                activity,
                new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSIONS_LOCATION);
    }

    @Override
    public boolean isLocationPermissionGranted() {
        // Either permission is enough, so a user who grants only approximate location still counts
        // as granted.
        return checkGranted(Manifest.permission.ACCESS_COARSE_LOCATION) || checkGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private boolean checkGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
