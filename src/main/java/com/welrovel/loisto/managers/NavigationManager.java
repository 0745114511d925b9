/*
 * Works from the user's position and a waypoint list with an active waypoint. It picks the nearest
 * waypoint, decides whether navigation should move past the active one, and draws a dashed line
 * from the boat to the active waypoint on a map style. The navigation flag is kept here and copied
 * into MapManager by setNavigationState, so both switch speed sources together. The line uses one
 * GeoJSON source and one line layer with fixed ids: drawBoatDashedLine creates them on first use
 * and updates them afterwards, and removeBoatDashedLine drops both.
 */
package com.welrovel.loisto.managers;

import android.location.Location;

import androidx.core.content.ContextCompat;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.presentation.model.UserLocation;
import com.welrovel.loisto.ui.customization.LocationMarkerView;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;

public class NavigationManager {

    /**
     * The layer finds its data through this source id, so the draw method and the remove method
     * must both use these same two constants.
     */
    private static final String DASHED_LINE_SOURCE_ID = "dashed-line-source";
    private static final String DASHED_LINE_LAYER_ID = "dashed-line-layer";

    private final LoistoApplication application;
    private final MapManager mapManager;

    private boolean isNavigationActive = false;

    public NavigationManager(final LoistoApplication application,
                             final MapManager mapManager) {
        this.application = application;
        this.mapManager = mapManager;
    }

    /**
     * Scans the list once with Location.distanceBetween. The -1 start value means nothing has been
     * found yet, a tie keeps the earlier waypoint, and an empty list returns null.
     */
    public LocationMarkerView getNearestWaypoint(final List<LocationMarkerView> waypoints,
                                                 final Location userLocation) {
        LocationMarkerView nearestWaypoint = null;
        float nearestDistance = -1;
        float[] results;

        for (LocationMarkerView waypoint : waypoints) {
            results = new float[1];
            Location.distanceBetween(userLocation.getLatitude(),
                    userLocation.getLongitude(),
                    waypoint.getPosition().getLatitude(),
                    waypoint.getPosition().getLongitude(),
                    results);

            if (nearestDistance < 0 || nearestDistance > results[0]) {
                nearestDistance = results[0];
                nearestWaypoint = waypoint;
            }
        }
       return nearestWaypoint;
    }

    /**
     * Only the first active waypoint is checked, and no active waypoint gives false. At index 0
     * the limit is 200 m, at the last index it is 50 m, and in between it is 1000 m plus the angle
     * test. A one-element list takes the index-0 rule, because that branch is tested first.
     */
    public boolean shouldAdvanceWaypoint(final List<LocationMarkerView> waypoints,
                                         final LatLng userLocation) {
        boolean shouldAdvance = false;
        float[] results;
        boolean isFirstPoint;
        boolean isLastPoint;

        for (int index = 0; index < waypoints.size(); index++) {
            if (waypoints.get(index).isActiveWaypoint()) {
                final LatLng waypoint = waypoints.get(index).getPosition();
                results = new float[1];
                Location.distanceBetween(waypoint.getLatitude(), waypoint.getLongitude(),
                        userLocation.getLatitude(), userLocation.getLongitude(), results);

                isFirstPoint = index == 0;
                isLastPoint = index == (waypoints.size() - 1);

                if (isFirstPoint) {
                    // No waypoint "behind".
                    // Advance if distance from waypoint is smaller than 200m
                    if (results[0] < 200.0F) {
                        shouldAdvance = true;
                    }
                    break;
                } else if (isLastPoint) {
                    // Advance if distance from waypoint is smaller than 50m
                    if (results[0] < 50.0F) {
                        shouldAdvance = true;
                    }
                    break;
                }

                // This is reached only for a waypoint that has one before it and one after it.
                boolean isActiveWaypointBehind = isActiveWaypointBehind(userLocation, waypoints, index);

                if ((results[0] < 1000.0F) && isActiveWaypointBehind) {
                    shouldAdvance = true;
                } else {
                    shouldAdvance = false;
                }

                break;
            }
        }

        return shouldAdvance;
    }

    /**
     * Calculate Waypoint's angle between current location, previous waypoint and active waypoint
     * @param userLocation The user current location.
     * @param waypointIndex The index of the waypoint which user is approaching.
     */
    private boolean isActiveWaypointBehind(final LatLng userLocation,
                                          final List<LocationMarkerView> waypoints,
                                          final int waypointIndex) {

        final LatLng waypoint = waypoints.get(waypointIndex).getPosition();
        // Index 0 maps to itself, so the index of the previous waypoint can never be negative.
        final int previousWaypointIndex = waypointIndex > 0 ? waypointIndex - 1 : 0;
        final LatLng previousWaypoint = waypoints.get(previousWaypointIndex).getPosition();

        final double angle = getAngle(userLocation, previousWaypoint, waypoint);

        // An angle over 90 degrees at the active waypoint means the user has crossed the line
        // through it that is square to the leg from the previous waypoint. An angle of 0, as for a
        // user on the leg itself, also returns true. A NaN angle fails both tests and returns
        // false.
        return (angle > 90 || angle < Double.MIN_NORMAL);
    }

    private double getAngle(final LatLng userLocation,
                            final LatLng previousWp,
                            final LatLng activeWp) {

        // distances needed for cos law
        final double userToPrevious = userLocation.distanceTo(previousWp);
        // All three sides come from LatLng.distanceTo, so they are in meters.
        final double userToActive = userLocation.distanceTo(activeWp);
        final double previousToActive = previousWp.distanceTo(activeWp);

        // Law of cosines for the angle at the active waypoint, between the previous waypoint and
        // the user. When the user is exactly at the active waypoint this becomes 0/0, so the
        // result is NaN.
        final double cosvalue = (Math.pow(previousToActive, 2) + Math.pow(userToActive, 2) - Math.pow(userToPrevious, 2)) / (2 * previousToActive * userToActive);

        // Math.acos also returns NaN when rounding pushes the cosine slightly outside the range -1
        // to 1.
        return Math.toDegrees(Math.acos(cosvalue));
    }

    public boolean isNavigationActive() {
        return isNavigationActive;
    }

    /**
     * Sets this class's flag and MapManager's flag in one call, so the speed source and the
     * navigation state change together.
     */
    public void setNavigationState(final boolean isNavigationActive) {
        this.isNavigationActive = isNavigationActive;
        mapManager.setNavigationState(isNavigationActive);
    }

    /**
     * A null user location or a null active waypoint leaves the map as it is. The source is
     * written before the layer because the layer reads the source by its id.
     */
    public void drawBoatDashedLine(final Style style,
                                   final UserLocation userLocation,
                                   final LatLng activeLocationMarker) {
        if (userLocation != null) {
            final List<Point> routeCoordinates = getDashedLineList(userLocation, activeLocationMarker);

            // If there's no active waypoint, stop the method
            if (routeCoordinates.isEmpty()) {
                return;
            }

            manageDashedLineSource(style, routeCoordinates);

            manageDashedLineLayer(style);

        }
    }

    /**
     * GeoJSON points take longitude first. A null marker returns a new empty list instead of the
     * one-point list built above.
     */
    private List<Point> getDashedLineList(final UserLocation userLocation,
                                                 final LatLng activeLocationMarker) {
        final List<Point> dashedLineList = new ArrayList<>();
        dashedLineList.add(Point.fromLngLat(userLocation.getLongitude(), userLocation.getLatitude()));

        if (activeLocationMarker == null) {
            return new ArrayList<>();
        } else {
            dashedLineList.add(Point.fromLngLat(activeLocationMarker.getLongitude(), activeLocationMarker.getLatitude()));
        }

        return dashedLineList;
    }

    private void manageDashedLineSource(final Style style, final List<Point> dashedLineList) {
        // Updating the FeatureCollection source of the navigation route
        final FeatureCollection dashedLineFeatureCollection = FeatureCollection.fromFeatures(
                new Feature[]{Feature.fromGeometry(LineString.fromLngLats(dashedLineList))});
        GeoJsonSource dashedLineSource = (GeoJsonSource) style.getSource(DASHED_LINE_SOURCE_ID);

        // If the Map already contains source, set the new data
        if (dashedLineSource == null) {
            style.addSource(new GeoJsonSource(DASHED_LINE_SOURCE_ID, dashedLineFeatureCollection));
        } else {
            // Replacing the data of the existing source moves the line without adding a second
            // source under the same id.
            dashedLineSource.setGeoJson(dashedLineFeatureCollection);
        }
    }

    private void manageDashedLineLayer(final Style style) {
        // Updating the dashed line layer
        LineLayer lineLayer = (LineLayer) style.getLayer(DASHED_LINE_LAYER_ID);

        // If the Map doesn't have the layer, create a new layer
        if (lineLayer == null) {
            // An existing layer is reused. Its properties below are applied again on every draw.
            lineLayer = new LineLayer(DASHED_LINE_LAYER_ID, DASHED_LINE_SOURCE_ID);
        }

        // Set the properties of the dashed decoration
        lineLayer.setProperties(
                PropertyFactory.lineDasharray(new Float[]{1f, 2f}),
                PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                PropertyFactory.lineWidth(2f),
                PropertyFactory.lineColor(ContextCompat.getColor(application, R.color.route_line))
        );

        // If the Map doesn't contain the layer, add the layer to the Map
        if (style.getLayer(DASHED_LINE_LAYER_ID) == null) {
            // The layer is added only when it is absent, so repeated draws never add a second
            // layer with the same id.
            style.addLayer(lineLayer);
        }
    }

    public void removeBoatDashedLine(final Style style) {
        // The layer is removed first, then the source it draws from.
        style.removeLayer(DASHED_LINE_LAYER_ID);
        style.removeSource(DASHED_LINE_SOURCE_ID);
    }
}
