/*
 * Adds the loxodrome distance between two fixes to a running trip total, leaving the total
 * unchanged when the new fix is not accurate enough or the implied speed is too high. GPS status
 * comes from the system location service.
 */
package com.welrovel.loisto.managers;

import android.content.Context;
import android.location.LocationManager;

import com.welrovel.loisto.presentation.model.UserLocation;
import com.welrovel.loisto.util.CoordinateUtils;

public class UserLocationManagerImpl implements UserLocationManager {

    private final Context context;

    public UserLocationManagerImpl(Context context) {
        this.context = context;
    }

    private boolean isBiggerThanMaxSpeed(UserLocation oldLocation, UserLocation newLocation) {
        // Integer division drops the milliseconds, so fixes under one second apart give 0 and
        // never count as too fast.
        long timeDiffS = (newLocation.getTime() - oldLocation.getTime()) / 1000;
        double distance = CoordinateUtils.getLoxodromeDistance(oldLocation.getCoordinate(), newLocation.getCoordinate());
        // For example, 500 over 10 seconds gives 50, above the limit, so the move is rejected.
        return timeDiffS > 0 && distance / timeDiffS > 42; // about 150 km/h as m/s
    }

    @Override
    public double getNewTripMeterDistance(double existingDistance, UserLocation newLocation, UserLocation oldLocation) {
        // Both checks must pass: accuracy below 50 and a plausible speed; otherwise the total is
        // returned unchanged.
        if (newLocation.getAccuracy() < 50 && !isBiggerThanMaxSpeed(oldLocation, newLocation)) {
            return existingDistance +
                    CoordinateUtils.getLoxodromeDistance(
                            newLocation.getCoordinate(),
                            oldLocation.getCoordinate()
                    );
        }
        return existingDistance;
    }

    @Override
    public boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports only whether the GPS provider is enabled, not whether a fix is available.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
