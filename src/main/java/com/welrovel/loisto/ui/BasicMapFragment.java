/*
 * Base fragment that forwards each lifecycle callback to an embedded Mapbox map view and skips the
 * call while mapView is null. Start and resume reach the map after the fragment's own callback,
 * while pause, low memory and state saving reach it before. Between attach and detach, the host
 * context is kept as a MainViewContainer.
 */
package com.welrovel.loisto.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mapbox.mapboxsdk.maps.MapView;

public abstract class BasicMapFragment extends Fragment {
    protected MainViewContainer mainViewContainer;
    public MapView mapView;
    protected boolean mapViewIsDestroyed = false;

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement MainViewContainer.
        mainViewContainer = (MainViewContainer) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainViewContainer = null;
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        if (mapView != null) {
            mapView.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mapView != null) {
                // The flag is set before destroying, so it stays true even when the call below
                // throws.
                mapViewIsDestroyed = true;
                mapView.onDestroy();
            }
        } catch (IllegalStateException e) {
            // On IllegalStateException, the map is stopped first and destroy is tried again.
            mapView.onStop();
            mapView.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }
}
