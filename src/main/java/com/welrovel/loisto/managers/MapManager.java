/*
 * Turns waypoint lists, positions and stored settings into display text for route distance, speed,
 * duration, arrival time and bearing, plus a few map helpers for harbour visibility, gestures and
 * a zoom-based tolerance. Route distance is the sum of loxodrome legs between consecutive points,
 * shown in km or nautical miles according to the long-distance setting. Durations divide that
 * distance by a speed that comes from the last known location while navigation is active, or from
 * the configured average speed otherwise. The navigation flag is changed only through
 * setNavigationState, so speed-based results follow that call. Trip variants take the waypoints
 * from the active one onward and can put the user's position in front of them.
 */
package com.welrovel.loisto.managers;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.database.Point;
import com.welrovel.loisto.database.Settings;
import com.welrovel.loisto.observers.LocationProvider;
import com.welrovel.loisto.presentation.model.Coordinate;
import com.welrovel.loisto.presentation.model.CoordinateKt;
import com.welrovel.loisto.presentation.model.UserLocation;
import com.welrovel.loisto.ui.customization.LocationMarkerView;
import com.welrovel.loisto.util.CoordinateUtils;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MapManager {

    // harbours are shown only when zoomed in beyond this level
    public static final int MIN_HARBOUR_ZOOM_LEVEL = 9;

    private final LoistoApplication application;
    private final RealmDatabaseManager realmDatabaseManager;
    private final LocationProvider locationProvider;
    /**
     * Chooses the speed source in getSpeed() and in getEstimatedDurationToWaypoint; it stays false
     * until setNavigationState is called.
     */
    private boolean isNavigationActive = false;

    public MapManager(final LoistoApplication application,
                      final RealmDatabaseManager dbManager,
                      final LocationProvider locationProvider) {

        this.application = application;
        this.realmDatabaseManager = dbManager;
        this.locationProvider = locationProvider;
    }

    /**
     * When the LatLng argument is not null it becomes the start of the route, followed by the
     * selected points up to and including the first one at the marker's position; when it is null
     * the route starts at the first selected point.
     */
    public String getTripDistanceToWaypoint(final List<LocationMarkerView> selectedPoints,
                                            final LatLng waypoint,
                                            final LocationMarkerView waypointMarker) {

        return getDistanceLatLng(getListOfTripLocationsToWaypoint(selectedPoints, waypoint, waypointMarker));
    }

    /**
     * The result has two parts: the time from the user's position to the first selected point,
     * from CoordinateUtils.getEstimatedTime with the bearing when one is known, plus the time
     * along the selected points up to the marker at the same speed. selectedPoints must not be
     * empty, because get(0) runs before any check. A null userLocation gives the unknown-duration
     * text.
     */
    public String getEstimatedDurationToWaypoint(final List<LocationMarkerView> selectedPoints,
                                                 final UserLocation userLocation,
                                                 final LocationMarkerView waypointMarker) {

        final List<LatLng> points = getListOfLocationsToWaypoint(selectedPoints, waypointMarker);
        final LocationMarkerView firstWaypoint = selectedPoints.get(0);

        if (userLocation != null) {
            final Coordinate from = userLocation.getCoordinate();
            final Coordinate to = new Coordinate(firstWaypoint.getPosition().getLatitude(),
                                                 firstWaypoint.getPosition().getLongitude());
            // Outside navigation the configured average speed is used, for example 10 kn becomes
            // about 5.14 m/s.
            double averageSpeedBetweenPoints = getUserAverageSpeedInMeterPerSecond();

            // During navigation the live speed replaces it, and 0 is used when the fix has no
            // speed.
            if (isNavigationActive) {
                averageSpeedBetweenPoints = userLocation.hasSpeed()
                        ? userLocation.getSpeed()
                        : 0;
            }

            // The bearing is boxed to a Double so that a missing bearing can be passed as null.
            final double estimatedTimeInSec = CoordinateUtils.getEstimatedTime(from, to, averageSpeedBetweenPoints,
                    userLocation.hasBearing() ? (double)userLocation.getBearing() : null);
            double timeInMin;

            // An infinite first leg returns the unknown text at once, and the waypoint legs are
            // not added.
            if (estimatedTimeInSec == Double.POSITIVE_INFINITY) {
                return application.getString(R.string.unknown_estimated_duration);
            } else {
                timeInMin = estimatedTimeInSec / 60.0d;
            }

            // The waypoint part adds 0 minutes when the speed is 0 or when fewer than two points
            // are listed. For example, a 6 km first leg at 3 m/s is 2000 s, which is 33.3 min, and
            // a further 9 km is 50 min, for a total of 83.3 min.
            timeInMin += getEstimatedDurationInMinutesLatLng(points, averageSpeedBetweenPoints);

            return getEstimatedDuration(timeInMin);
        }

        return application.getString(R.string.unknown_estimated_duration);
    }

    /**
     * The user position, when not null, comes first, then every waypoint from the active one to
     * the end of the list.
     */
    public String getTripDistance(final List<LocationMarkerView> selectedPoints, final LatLng userLocation) {
        return getDistanceLatLng(getListOfTripLocations(selectedPoints, userLocation));
    }

    public String getDistance(final List<LocationMarkerView> points) {
        final long distance = getDistanceInMeters(points);

        return getDistance(distance);
    }

    public String getDistanceLatLng(final List<LatLng> points) {
        final long distance = getDistanceInMetersLatLng(points);

        return getDistance(distance);
    }

    /**
     * If no point matches the marker's position, the whole list is measured.
     */
    public String getDistanceToWaypoint(final List<LocationMarkerView> points, final LocationMarkerView marker) {
        final ArrayList<LocationMarkerView> pointsToMarker = getPointsToMarker(points, marker);
        final long distanceInMeters = getDistanceInMeters(pointsToMarker);

        return getDistance(distanceInMeters);
    }

    /**
     * This uses LatLng.distanceTo rather than the loxodrome distance that the list methods use,
     * and rounds the result to whole meters.
     */
    public String getDistanceFromTo(final LatLng from, final LatLng to) {
        final long distance = Math.round(from.distanceTo(to));

        return getDistance(distance);
    }

    /** Calculate the route distance between current user's location and waypoints or
     * between the waypoints
     *
     * @param points The waypoints user is planing to sail.
     *               If userLocation exist, then
     *               this list does not contains information about the current user's location.
     *               Otherwise, it contains a list of waypoints user has planned to go.
     *
     * @return The distance among the selected points in meter.
     */
    public long getDistanceInMeters(final List<LocationMarkerView> points) {
        // The sum stays a double and is rounded once at the end, so rounding errors do not build
        // up per leg: legs of 1000.4 and 500.4 give 1501. An empty or one-point list gives 0.
        double distanceInMeters = 0;

        if (!points.isEmpty()) {
            final LatLng first = points.get(0).getPosition();
            Coordinate from = new Coordinate(
                    first.getLatitude(),
                    first.getLongitude());

            for (int i = 1; i < points.size(); i++) {
                final LatLng currentPoint = points.get(i).getPosition();

                Coordinate to = new Coordinate(
                        currentPoint.getLatitude(),
                        currentPoint.getLongitude());

                distanceInMeters += CoordinateUtils.getLoxodromeDistance(from, to);

                // The end of this leg becomes the start of the next one, which chains the legs in
                // list order.
                from = to;
            }
        }

        return Math.round(distanceInMeters);
    }

    /** Calculate the route distance between current user's location and waypoints or
     * between the waypoints
     *
     * @param points The waypoints user is planing to sail.
     *               If userLocation exist, then
     *               this list does not contains information about the current user's location.
     *               Otherwise, it contains a list of waypoints user has planned to go.
     *
     * @return The distance among the selected points in meter.
     */
    public long getDistanceInMetersLatLng(final List<LatLng> points) {
        // This matches getDistanceInMeters but reads the positions directly from LatLng values.
        double distanceInMeters = 0;

        if (!points.isEmpty()) {
            final LatLng first = points.get(0);
            Coordinate from = new Coordinate(
                    first.getLatitude(),
                    first.getLongitude());

            for (int i = 1; i < points.size(); i++) {
                final LatLng currentPoint = points.get(i);

                Coordinate to = new Coordinate(
                        currentPoint.getLatitude(),
                        currentPoint.getLongitude());

                distanceInMeters += CoordinateUtils.getLoxodromeDistance(from, to);

                from = to;
            }
        }

        return Math.round(distanceInMeters);
    }

    /**
     * The speed setting "km/h" multiplies by 3.6, so 10 m/s shows as 36. Any other value is
     * treated as knots, so 10 m/s shows as about 19.44.
     */
    public String getSpeed(final float speedinMetersPerSecond) {
        String speedText;

        if (realmDatabaseManager.getSettings().getSpeed().contentEquals("km/h")) {
            speedText = String.format(application.getString(R.string.speed_km_per_h),
                                      application.getNumberFormat().format(speedinMetersPerSecond * 3.6));
        } else {
            speedText = String.format(application.getString(R.string.speed_kn),
                                      application.getNumberFormat().format(speedinMetersPerSecond * 1.94384449));
        }

        return speedText;
    }

    /**
     * The long overloads reach this method by widening to double. "long_distance_km" divides by
     * 1000; any other value converts to nautical miles, so 1852 m shows as about 1.
     */
    public String getDistance(final double distanceInMeter) {
        String distanceText;

        if (realmDatabaseManager.getSettings().getLongDistance().contentEquals("long_distance_km")) {
            distanceText = String.format(application.getString(R.string.distance_km),
                                         application.getNumberFormat().format(distanceInMeter / 1000.0));
        } else { // nautical miles
            distanceText = String.format(application.getString(R.string.distance_nm),
                                         application.getNumberFormat().format(distanceInMeter * 0.000539956803));
        }

        return distanceText;
    }

    /**
     * A null speed is replaced by getSpeed(). Fewer than two points or a speed of 0 or less gives
     * 0 minutes, which later formats as the unknown text. For example, 9000 m at 5 m/s is 9000 /
     * 300, which is 30 min.
     */
    private double getEstimatedDurationInMinutes(final List<LocationMarkerView> points,
                                                 Double averageSpeedBetweenPoints) {

        double timeInMinutes = 0.0d;

        if (averageSpeedBetweenPoints == null) {
            averageSpeedBetweenPoints = (double) getSpeed();
        }

        if (points.size() > 1 && averageSpeedBetweenPoints > 0.0) {
            timeInMinutes = getDistanceInMeters(points) / (averageSpeedBetweenPoints * 60); // minutes
        }

        return timeInMinutes;
    }

    private double getEstimatedDurationInMinutesLatLng(final List<LatLng> points,
                                                 Double averageSpeedBetweenPoints) {

        double timeInMinutes = 0.0d;

        if (averageSpeedBetweenPoints == null) {
            averageSpeedBetweenPoints = (double) getSpeed();
        }

        if (points.size() > 1 && averageSpeedBetweenPoints > 0.0) {
            timeInMinutes = getDistanceInMetersLatLng(points) / (averageSpeedBetweenPoints * 60); // minutes
        }

        return timeInMinutes;
    }

    public String getTripETA(final List<LocationMarkerView> selectedPoints, final LatLng userLocation) {
        return getEtaLatLng(getListOfTripLocations(selectedPoints, userLocation));
    }

    /**
     * During navigation this returns the last location's speed, or 0 when there is no location or
     * it has no speed. Otherwise it returns the configured average converted to m/s.
     */
    private float getSpeed() {
        final float speed;

        if (isNavigationActive) {
            final Location lastLocation = locationProvider.getLastLocation();
            speed = lastLocation != null && lastLocation.hasSpeed() ? lastLocation.getSpeed() : 0;
        } else {

            speed = getUserAverageSpeedInMeterPerSecond();
        }

        return speed;
    }

    /**
     * The average-speed unit "km/h" multiplies by 0.277777778, so 18 km/h becomes 5 m/s. Any other
     * unit is taken as knots.
     */
    private float getUserAverageSpeedInMeterPerSecond() {
        final Settings settings = realmDatabaseManager.getSettings();
        final double unit;
        float speed;

        if (settings.getAverageSpeedUnits().contentEquals("km/h")) {
            // km/h to meter per second
            unit = 0.277777778;
        } else {
            // knots to meter per second
            unit = 0.514444444;
        }

        speed = (float) (settings.getAverageSpeed() * unit);

        return speed;
    }

    /**
     * @return The time of the whole route in text format
     */
    public String getTimeDurationRoute(final List<Point> locations) {
        String routeTime = null;

        if (locations.size() > 0) {
            final long startTimestamp = locations.get(0).getTimestamp();
            final long endTimestamp = locations.get(locations.size() - 1).getTimestamp();
            final long timeInMilliseconds = endTimestamp - startTimestamp;

            routeTime = getTimeDuration(timeInMilliseconds);
        }

        return routeTime;
    }

    public String getTimeDuration(final long timeInMilliseconds) {
        final double timeInMinutes = timeInMilliseconds / 60000.0;

        return getEstimatedDuration(timeInMinutes);
    }

    /**
     * Hours and minutes are both truncated: 135.7 min gives 2 h 15 min, 45.9 min gives 45 min, and
     * a positive value under one minute gives 0 min. Zero or a negative value gives the unknown
     * text.
     */
    private String getEstimatedDuration(final double timeInMin) {
        final String duration;

        if (timeInMin > 0) {
            final double timeInHours = timeInMin / 60.0;
            final int hours = (int) timeInHours;
            final int minutes = (int) (timeInMin % 60.0);

            if (hours != 0) {
                duration = String.format(application.getString(R.string.estimated_duration_h_min),
                        hours, minutes);
            } else {
                duration = String.format(application.getString(R.string.estimated_duration_min),
                        minutes);
            }
        } else {
            duration = application.getString(R.string.unknown_estimated_duration);
        }

        return duration;
    }

    public String getEstimatedDuration(final List<LocationMarkerView> points) {
        final double timeInMin = getEstimatedDurationInMinutes(points, null);
        return getEstimatedDuration(timeInMin);
    }

    public String getEstimatedDurationLatLng(final List<LatLng> points) {
        final double timeInMin = getEstimatedDurationInMinutesLatLng(points, null);
        return getEstimatedDuration(timeInMin);
    }

    /**
     * The rounded minutes are added to the current time. Hours and minutes are zero-padded to two
     * digits, and a day count is shown only when the arrival falls on a later day. For example,
     * 22:50 plus 75 min gives 00:05 with 1 day. Zero or a negative value gives the unknown-ETA
     * text.
     */
    private String getEtaText(final double timeInMin) {
        String eta;

        if (timeInMin > 0) {
            final Calendar calendar = Calendar.getInstance();

            // This keeps the int cast in calendar.add from overflowing; such values give an empty
            // string.
            if (Integer.MAX_VALUE < timeInMin) {
                eta = "";
            } else {
                calendar.add(Calendar.MINUTE, (int) Math.round(timeInMin));
                // Days are the difference of day-of-year numbers, plus the length of each year
                // passed. 23:30 plus 60 min gives 1.
                final Calendar today = Calendar.getInstance();
                int sailingDays = calendar.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
                while (today.get(Calendar.YEAR) < calendar.get(Calendar.YEAR)) {
                    // The maximum is read for today's year before it is advanced, so a leap year
                    // adds 366 days.
                    sailingDays += today.getActualMaximum(Calendar.DAY_OF_YEAR);
                    today.add(Calendar.YEAR, 1);
                }
                final int minutes = calendar.get(Calendar.MINUTE);
                final int hours = calendar.get(Calendar.HOUR_OF_DAY);

                final String minutesTextFormat = minutes < 10 ? "0"+minutes : String.valueOf(minutes);
                final String hoursTextFormat = hours < 10 ? "0"+hours : String.valueOf(hours);

                if (sailingDays == 0) {
                    eta = String.format(application.getString(R.string.eta_h_min), hoursTextFormat, minutesTextFormat);
                } else {
                    eta = String.format(application.getString(R.string.eta_h_min_d), hoursTextFormat, minutesTextFormat, sailingDays);
                }
            }
        } else {
            eta = application.getString(R.string.unknown_eta);
        }

        return eta;
    }
    private String getEta(final List<LocationMarkerView> points) {
        final double timeInMin = getEstimatedDurationInMinutes(points, null);
        return getEtaText(timeInMin);
    }

    private String getEtaLatLng(final List<LatLng> points) {
        final double timeInMin = getEstimatedDurationInMinutesLatLng(points, null);
        return getEtaText(timeInMin);
    }

    /**
     * Unlike the overload that takes a UserLocation, there is no leg from the user here, and the
     * speed comes from getSpeed().
     */
    public String getEstimatedDurationToWaypoint(final List<LocationMarkerView> selectedPoints, final LocationMarkerView marker) {
        final ArrayList<LocationMarkerView> pointsToMarker = getPointsToMarker(selectedPoints, marker);
        return getEstimatedDuration(pointsToMarker);
    }

    /** Return all the points up to the specified marker
     *
     * @return Arraylist of marker views from the first point to the specified marker
     */
    private ArrayList<LocationMarkerView> getPointsToMarker(final List<LocationMarkerView> selectedPoints, final LocationMarkerView marker) {

        final ArrayList<LocationMarkerView> pointsToMarker = new ArrayList<>();

        // The marker's own point is added before the check. The copy stops at the first point
        // whose position is exactly the marker's, so with duplicate positions the earliest match
        // wins.
        for (final LocationMarkerView point: selectedPoints) {
            pointsToMarker.add(point);
            if (point.getPosition().distanceTo(marker.getPosition()) == 0) {
                break;
            }
        }

        return pointsToMarker;
    }

    public boolean shouldShowHarbours(final MapboxMap mapboxMap) {
        final Settings settings =  realmDatabaseManager.getSettings();
        final CameraPosition position = mapboxMap.getCameraPosition();
        return settings.isHarboursEnabled() && position.zoom > MIN_HARBOUR_ZOOM_LEVEL;
    }

    /**
     * The map must not be null here, while enableMapScrolling accepts null and then does nothing.
     */
    public void disableMapScrolling(final @NonNull MapboxMap map) {
        map.getUiSettings().setZoomGesturesEnabled(false);
        map.getUiSettings().setScrollGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
    }

    public void enableMapScrolling(final @Nullable MapboxMap map) {
        if (map != null) {
            map.getUiSettings().setZoomGesturesEnabled(true);
            map.getUiSettings().setScrollGesturesEnabled(true);
            map.getUiSettings().setTiltGesturesEnabled(true);
        }
    }

    /**
     * Create a new List of LatLng points that contains
     * a trip from the first point to destination waypoint.
     *
     * @return a list which contains LatLng points till the destination waypoint
     */
    private List<LatLng> getListOfLocationsToWaypoint(final List<LocationMarkerView> waypoints,
                                                      final LocationMarkerView waypointTo) {

        final List<LatLng> routeLocations = new ArrayList<>();

        // Uses the same cut-off rule as getPointsToMarker, but collects positions.
        for (final LocationMarkerView point : waypoints) {
            routeLocations.add(point.getPosition());
            if (point.getPosition().distanceTo(waypointTo.getPosition()) == 0) {
                break;
            }
        }

        return routeLocations;
    }

    private List<LatLng> getListOfTripLocationsToWaypoint(final List<LocationMarkerView> waypoints,
                                                          final LatLng userPoint,
                                                          final LocationMarkerView waypointTo) {

        final List<LatLng> latLngs = new ArrayList<>();

        // Without a user point the route starts at the first waypoint.
        if (userPoint != null) {
            latLngs.add(userPoint);
        }

        for (final LocationMarkerView point : waypoints) {
            latLngs.add(point.getPosition());
            
            if (point.getPosition().distanceTo(waypointTo.getPosition()) == 0) {
                break;
            }
        }

        return latLngs;
    }

    /**
     * Returns everything from the first active waypoint to the end: [A, B(active), C] gives [B,
     * C]. A list with no active waypoint gives an empty list.
     */
    public List<LocationMarkerView> getActiveTripWaypoints(final List<LocationMarkerView> waypoints) {
        boolean isActiveSection = false;
        final List<LocationMarkerView> activatedWaypoints = new ArrayList<>();

        for (final LocationMarkerView point : waypoints) {
            if (point.isActiveWaypoint()) {
                isActiveSection = true;
            }

            if (isActiveSection) {
                activatedWaypoints.add(point);
            }
        }

        return activatedWaypoints;
    }

    private List<LatLng> getListOfTripLocations(final List<LocationMarkerView> waypoints, final LatLng userPoint) {
        boolean isActiveSection = false;
        final List<LatLng> latLngs = new ArrayList<>();

        // The user point is added even when no waypoint is active, which leaves a one-point list
        // that measures 0 m.
        if (userPoint != null) {
            latLngs.add(userPoint);
        }

        for (final LocationMarkerView point : waypoints) {
            if (point.isActiveWaypoint()) {
                isActiveSection = true;
            }

            if (isActiveSection) {
                latLngs.add(point.getPosition());
            }
        }

        return latLngs;
    }

    /**
     * This is package-private and is driven by NavigationManager.setNavigationState, which keeps
     * both flags equal.
     */
    void setNavigationState(final boolean isNavigationActive) {
        this.isNavigationActive = isNavigationActive;
    }

    /**
     * A negative loxodrome bearing is shifted by 360, so -45 becomes 315, and the result is then
     * rounded to whole degrees.
     */
    public String getBearing(final LatLng from, final LatLng to) {
        Coordinate coordinateFrom = CoordinateKt.toCoordinate(from);
        Coordinate coordinateTo = CoordinateKt.toCoordinate(to);

        double bearing = CoordinateUtils.getLoxodromeBearing(coordinateFrom, coordinateTo);

        if (bearing < 0) {
            bearing += 360;
        }

        return formatBearing(Math.round(bearing));
    }

    /**
     * At least three integer digits and no fraction, so 5 is shown as 005 and 45 as 045.
     */
    public String formatBearing(double bearing) {
        final NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumIntegerDigits(3);
        numberFormat.setMaximumFractionDigits(0);
        final String bearingFormat = application.getString(R.string.bearing);

        return String.format(bearingFormat, numberFormat.format(bearing));
    }

    /**
     * The distance here is cut to whole meters by the cast rather than rounded, and it uses
     * LatLng.distanceTo, while the bearing is the loxodrome bearing.
     */
    public String getDistanceAndBearing(final LatLng from, final LatLng to) {
        final String distance = getDistance((long) from.distanceTo(to));
        final String bearing = getBearing(from, to);
        return String.format(application.getString(R.string.search_distance_bearing_format), distance, bearing);
    }

    /**
     * @param mapZoom Zoom of the map
     * @return tolerance value in meters
     */
    public int getToleranceInMeters(double mapZoom) {
        // Every threshold is strictly greater-than, so zoom 15 gives 50, not 25, and any zoom of 4
        // or below gives 32000.
        if (mapZoom > 15) {
            // 25 m
            return 25;
        } else if(mapZoom > 14) {
            // 50m
            return 50;
        } else if (mapZoom > 12) {
            // 200m
            return 200;
        } else if (mapZoom > 10) {
            // 500m
            return 500;
        } else if (mapZoom > 9) {
            // 1 km
            return 1000;
        } else if (mapZoom > 8) {
            // 2 km
            return 2000;
        } else if (mapZoom > 7) {
            // 5 km
            return 5000;
        } else if (mapZoom > 6) {
            // 8 km
            return 8000;
        } else if (mapZoom > 4) {
            // 16 km
            return 16000;
        } else {
            return 32000;
        }
    }
}
