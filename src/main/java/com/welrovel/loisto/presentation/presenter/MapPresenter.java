package com.welrovel.loisto.presentation.presenter;

import com.welrovel.loisto.data.model.OfflineMap;
import com.welrovel.loisto.data.repository.OfflineMapRepository;
import com.welrovel.loisto.data.repository.SettingsRepository;
import com.welrovel.loisto.managers.UserLocationManager;
import com.welrovel.loisto.presentation.model.Coordinate;
import com.welrovel.loisto.presentation.model.MapOrientationState;
import com.welrovel.loisto.presentation.model.MapOrientationStateKt;
import com.welrovel.loisto.presentation.model.MapStyle;
import com.welrovel.loisto.presentation.model.UserLocation;
import com.welrovel.loisto.presentation.view.MapView;

import java.util.List;

/**
 * Drives the map screen: location permission and updates, the boat's position, speed, bearing,
 * trip meter and course vector, the orientation (follow) state of the camera and the map style.
 * The view is set once and outlives configuration changes, like the retained fragment.
 */
public class MapPresenter {

    /**
     * Harbours are drawn only above zoom 9 (MapManager.MIN_HARBOUR_ZOOM_LEVEL), so a move to a
     * harbour zooms in at least this far.
     */
    static final double HARBOUR_ZOOM_LEVEL = 12;

    private final UserLocationManager userLocationManager;
    private final SettingsRepository settingsRepository;
    private final OfflineMapRepository offlineMapRepository;

    private MapView view;
    private boolean locationAllowed;
    private MapOrientationState orientationState = MapOrientationState.NO_GPS;
    private UserLocation lastLocation;
    // The last known course over ground; kept when a fix has no bearing.
    private double boatBearing;
    private MapStyle mapStyle = MapStyle.NAUTICAL;

    public MapPresenter(UserLocationManager userLocationManager,
                        SettingsRepository settingsRepository,
                        OfflineMapRepository offlineMapRepository) {
        this.userLocationManager = userLocationManager;
        this.settingsRepository = settingsRepository;
        this.offlineMapRepository = offlineMapRepository;
    }

    public void setView(MapView view) {
        this.view = view;
    }

    public void resume() {
        view.setOrientationState(orientationState);
        if (locationAllowed) {
            view.startListeningLocation();
        } else {
            view.requestLocationPermission();
        }
    }

    public void pause() {
        view.stopListeningLocation();
    }

    public void setLocationAllowed(boolean allowed) {
        locationAllowed = allowed;
        if (allowed) {
            view.startListeningLocation();
            if (lastLocation == null) {
                informNoLocation();
            }
        } else {
            view.stopListeningLocation();
            lastLocation = null;
            setOrientationState(MapOrientationState.NO_GPS);
        }
    }

    public void onLocationChanged(UserLocation location) {
        if (location == null) {
            return;
        }
        double tripMeterDistance = settingsRepository.getTripMeterDistance();
        if (lastLocation != null) {
            double newTripMeterDistance = userLocationManager.getNewTripMeterDistance(
                    tripMeterDistance, location, lastLocation);
            if (newTripMeterDistance != tripMeterDistance) {
                settingsRepository.setTripMeterDistance(newTripMeterDistance);
                tripMeterDistance = newTripMeterDistance;
            }
        }
        lastLocation = location;
        if (location.hasBearing()) {
            boatBearing = location.getBearing();
        }

        view.setSpeed(location.hasSpeed() ? location.getSpeed() : 0);
        view.setBoatBearingInformation(location.hasBearing() ? (double) location.getBearing() : null);
        view.setTripMeterDistance(tripMeterDistance);
        view.setBoatLocationAndBearingToMap(location, boatBearing);

        // The course vector length setting is in metres ("off" is a very long vector).
        if (settingsRepository.isCourseVectorEnabled() && location.hasBearing()) {
            view.updateCourseVector(location, boatBearing, settingsRepository.getCourseVectorLength());
        } else {
            view.removeCourseVector();
        }

        // The first fix ends NO_GPS.
        if (orientationState == MapOrientationState.NO_GPS) {
            setOrientationState(MapOrientationStateKt.toggle(orientationState));
        }
        followLocation();
        view.updateNavigationState(location);
    }

    public void toggleOrientationState() {
        if (lastLocation == null) {
            informNoLocation();
            return;
        }
        setOrientationState(MapOrientationStateKt.toggle(orientationState));
        followLocation();
    }

    /**
     * The user moved the map: the camera stops following the boat until the orientation is
     * toggled again.
     */
    public void onMapChange() {
        setOrientationState(MapOrientationStateKt.moved(orientationState));
    }

    public void onMoveToLocation(Coordinate coordinate, double bearing, double zoom, boolean isHarbour) {
        onMapChange();
        view.updateMapCameraLocation(coordinate, bearing,
                isHarbour ? Math.max(zoom, HARBOUR_ZOOM_LEVEL) : zoom, null);
    }

    public void requestStartNavigation() {
        view.startNavigation();
    }

    /**
     * A new style has a new location layer: show the boat on it again.
     */
    public void mapStyleLoaded() {
        view.setOrientationState(orientationState);
        if (lastLocation != null) {
            view.setBoatLocationAndBearingToMap(lastLocation, boatBearing);
        }
    }

    /**
     * With offline maps in use the user picks one of the downloaded charts; otherwise the online
     * style switches between nautical and combo.
     */
    public void toggleMapStyle() {
        if (settingsRepository.isOfflineMapsEnabled()) {
            List<OfflineMap> offlineMaps = offlineMapRepository.getAvailableOfflineMaps();
            if (offlineMaps.isEmpty()) {
                view.showChangingMapStyleIsNotPossible();
            } else {
                view.showMapOfflineStyleSelection(offlineMaps);
            }
            return;
        }
        mapStyle = mapStyle == MapStyle.NAUTICAL ? MapStyle.COMBO : MapStyle.NAUTICAL;
        view.setMapOnlineStyle(mapStyle);
    }

    public void offlineMapStyleSelected(OfflineMap offlineMap) {
        view.setMapOfflineStyle(offlineMap);
    }

    private void setOrientationState(MapOrientationState state) {
        if (state != orientationState) {
            orientationState = state;
            view.setOrientationState(state);
        }
    }

    /**
     * North up turns the camera north and flat; head up turns it to the boat's bearing and keeps
     * the tilt. The moved states and NO_GPS leave the camera alone.
     */
    private void followLocation() {
        if (orientationState == MapOrientationState.NORTH_UP) {
            view.updateMapCameraLocation(lastLocation.getCoordinate(), 0, null, 0.0);
        } else if (orientationState == MapOrientationState.HEAD_UP) {
            view.updateMapCameraLocation(lastLocation.getCoordinate(), boatBearing, null, null);
        }
    }

    private void informNoLocation() {
        if (userLocationManager.isGpsEnabled()) {
            view.showSearchingLocationMessage();
        } else {
            view.suggestUserToTurnOnGPS();
        }
    }
}
