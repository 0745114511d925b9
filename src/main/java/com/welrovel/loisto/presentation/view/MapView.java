/*
 * Declares the operations a caller can drive on the map screen: starting and stopping location
 * listening, moving the camera, drawing the boat with its bearing and course vector, showing speed
 * and trip distance, switching between online and offline map styles, and prompting for location
 * permission or GPS.
 */
package com.welrovel.loisto.presentation.view;

import com.welrovel.loisto.data.model.OfflineMap;
import com.welrovel.loisto.presentation.model.Coordinate;
import com.welrovel.loisto.presentation.model.MapOrientationState;
import com.welrovel.loisto.presentation.model.MapStyle;
import com.welrovel.loisto.presentation.model.UserLocation;

import java.util.List;

public interface MapView {

    void startNavigation();

    void updateMapMarkers();

    void stopListeningLocation();

    void startListeningLocation();

    void collapseNavigationCard();

    void showSearchingLocationMessage();

    void requestLocationPermission();

    void removeCourseVector();

    void setTripMeterDistance(double tripMeterDistance);

    void setSpeed(double speed);

    /**
     * Bearing is boxed here, so null can be passed, unlike the primitive bearing taken by the boat
     * location and course vector methods.
     */
    void setBoatBearingInformation(Double bearing);

    void updateCourseVector(UserLocation location, double bearing, long lengthInMeters);

    void setOrientationState(MapOrientationState state);

    void setBoatLocationAndBearingToMap(UserLocation location, double bearing);

    void updateNavigationState(UserLocation location);

    void suggestUserToTurnOnGPS();

    void showChangingMapStyleIsNotPossible();

    /**
     * Zoom and tilt are boxed and may be null; bearing is always given.
     */
    void updateMapCameraLocation(Coordinate coordinate, double bearing, Double zoom, Double tilt);

    void showMapOfflineStyleSelection(List<OfflineMap> offlineMaps);

    void setMapOfflineStyle(OfflineMap offlineMap);

    void setMapOnlineStyle(final MapStyle mapStyle);
}
