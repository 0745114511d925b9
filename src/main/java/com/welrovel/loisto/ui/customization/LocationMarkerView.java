/*
 * A map marker backed by a view that also carries the display state of a location: its name,
 * symbol, selection and waypoint flags. Each fluent setter stores the value, invalidates the view
 * so it is redrawn, and returns the marker so calls can be chained; the getters read the stored
 * values back.
 */
package com.welrovel.loisto.ui.customization;

import android.view.View;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;

public class LocationMarkerView extends MarkerView {
    View view;
    /**
     * Own copy of the position, kept in step with the marker's position by setPosition.
     */
    LatLng latLng;
    /**
     * Names and symbols start empty rather than null.
     */
    private String locationName = "";
    private String symbol = "";
    private boolean activeWaypoint = false;
    private boolean passedWaypoint = false;
    private boolean selected = false;

    public LocationMarkerView(@NonNull LatLng latLng, View view) {
        super(latLng, view);

        this.view = view;
        this.latLng = latLng;
    }

    public LatLng getPosition() {
        return this.latLng;
    }

    public String getLocationName() {
        return locationName;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isPassedWaypoint() { return passedWaypoint; }

    public String getSymbol() {
        return symbol;
    }
    public boolean isActiveWaypoint() {
        return activeWaypoint;
    }

    @NonNull
    public View getView() {
        return this.view;
    }

    public void setPosition(LatLng latLng) {
        this.latLng = latLng;
        // Both the local copy and the marker's own position are updated, so getPosition and the
        // map agree.
        super.setLatLng(latLng);
        this.view.invalidate();
    }

    public LocationMarkerView locationName(String name) {
        this.locationName = name;
        this.view.invalidate();
        return this;
    }

    public LocationMarkerView selected(boolean selected) {
        this.selected = selected;
        this.view.invalidate();
        return this;
    }

    public LocationMarkerView activeWaypoint(boolean active) {
        this.activeWaypoint = active;
        this.view.invalidate();
        return this;
    }

    public LocationMarkerView passedWaypoint(boolean passedWaypoint) {
        this.passedWaypoint = passedWaypoint;
        this.view.invalidate();
        return this;
    }

    public LocationMarkerView symbol(String symbol) {
        this.symbol = symbol;
        this.view.invalidate();
        return this;
    }

    public LocationMarkerView toggle() {
        // Flips the selection flag, so two calls restore the original state.
        this.selected = !selected;
        this.view.invalidate();
        return this;
    }

    public void setIcon(Icon icon) {

    }
}
