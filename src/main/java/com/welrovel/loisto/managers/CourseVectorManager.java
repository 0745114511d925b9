/*
 * Shows the course vector as one polyline annotation on a MapboxMap, tracked in
 * courseVectorPolyline. updateCourseVector hides the line for a missing or NaN location, adds a
 * new one when none is on the map, and otherwise moves the existing line's two points;
 * removeCourseVector is the only place the stored reference is cleared.
 */
package com.welrovel.loisto.managers;

import com.welrovel.loisto.presentation.model.UserLocation;
import com.welrovel.loisto.util.CoordinateUtils;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps at most one two-point polyline, running from the user's position to the point the current
 * bearing reaches after the given length in metres.
 */
public final class CourseVectorManager {

    private final MapboxMap mapboxMap;
    private final int color;
    /**
     * Null whenever no course vector has been added or the last one was removed, so
     * getCourseVectorPolyline can return null.
     */
    private Polyline courseVectorPolyline;

    public CourseVectorManager(MapboxMap mapboxMap, int color) {
        this.color = color;
        this.mapboxMap = mapboxMap;
    }

    public void removeCourseVector() {
        if (courseVectorPolyline != null) {
            mapboxMap.removePolyline(courseVectorPolyline);
            courseVectorPolyline = null;
        }
    }

    public void updateCourseVector(UserLocation userLocation, double bearing, long lengthInMeters) {
        if (userLocation == null) {
            removeCourseVector();
            return;
        }

        LatLng location = userLocation.getLocation();

        // A NaN coordinate cannot be drawn, so it is treated like a missing location and any
        // existing line is taken off the map.
        if (Double.isNaN(location.getLatitude()) || Double.isNaN(location.getLongitude())) {
            removeCourseVector();
            return;
        }

        LatLng destination = CoordinateUtils.computeCourseVectorLoxodromeDestination(
                location, bearing, lengthInMeters);

        List<LatLng> points = new ArrayList<>();
        points.add(location);
        points.add(destination);

        // The stored polyline is reused only if the map still holds an annotation with its id;
        // otherwise a new one of width 2 is added and replaces the stored reference.
        if (courseVectorPolyline == null || mapboxMap.getAnnotation(courseVectorPolyline.getId()) == null) {
            courseVectorPolyline = mapboxMap.addPolyline(new PolylineOptions()
                    .addAll(points)
                    .color(color)
                    .width(2));
        } else {
            // updatePolyline hands the changed points back to the map.
            courseVectorPolyline.setPoints(points);
            mapboxMap.updatePolyline(courseVectorPolyline);
        }
    }

    public Polyline getCourseVectorPolyline() {
        return courseVectorPolyline;
    }
}
