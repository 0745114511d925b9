package com.welrovel.loisto.observers;

import android.location.Location;

/**
 * The newest position fix as Android delivers it, or null before the first one.
 */
public interface LocationProvider {
    Location getLastLocation();
}
