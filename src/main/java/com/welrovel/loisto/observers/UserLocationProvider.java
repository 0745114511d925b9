package com.welrovel.loisto.observers;

import com.welrovel.loisto.presentation.model.UserLocation;

/**
 * The newest position fix in the app's own model, or null before the first one.
 */
public interface UserLocationProvider {
    UserLocation getLastLocation();
}
