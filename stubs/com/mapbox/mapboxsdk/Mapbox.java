// Stand-in for MapLibre Android 9.4.0's Mapbox entry point (the real one starts native
// connectivity and file-source code): keeps the application context and the access token.
package com.mapbox.mapboxsdk;

import android.content.Context;

import com.mapbox.mapboxsdk.exceptions.MapboxConfigurationException;

public final class Mapbox {

    private static Mapbox instance;

    private Context context;
    private String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox(context.getApplicationContext(), accessToken);
        } else {
            instance.context = context.getApplicationContext();
            instance.accessToken = accessToken;
        }
        return instance;
    }

    /** Throws until getInstance has been called. */
    public static Context getApplicationContext() {
        if (instance == null) {
            throw new MapboxConfigurationException();
        }
        return instance.context;
    }
}
