/*
 * Exercises the map screen under Robolectric with one test per user task: switching the map style,
 * location fixes, orientation, long-press planning, navigation, the compass, taps on harbours,
 * vessels and points of interest, a missing forecast, the back button and the map tab. A
 * StubServer and a TestValidationServer in front of it are started once for the class. Before each
 * test the app is launched with onboarding done, location permission granted and a yearly
 * subscription. Setup then waits for LoistoMapFragment and a loaded map style. The private helpers
 * at the end turn user actions into clicks, touch events and simulated GPS fixes, then run the
 * main looper so the assertions can see the results.
 */
package com.welrovel.loisto.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestPurchases;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.welrovel.loisto.R;
import com.welrovel.loisto.TestLauncher;
import com.welrovel.loisto.TestValidationServer;
import com.welrovel.loisto.database.Route;
import com.welrovel.loisto.managers.MapStyleManagerImpl;
import com.welrovel.loisto.presentation.model.MapStyle;
import com.welrovel.loisto.ui.customization.LocationMarkerView;
import com.welrovel.loisto.ui.views.LocationCardView;
import com.welrovel.loisto.ui.views.NavigationCardView;
import com.welrovel.loisto.ui.views.RouteCardView;

import java.time.Duration;
import java.util.List;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/**
 * The map screen's jobs, each from a paid start that reaches LoistoMapFragment. The app's server
 * is the stand-in server; only subscription validation, which it always refuses, is answered by
 * this test (a front on the app's port that passes every other request on to the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /**
     * Static and started once for the class. theLocationCardTellsWhenNoForecastComes swaps it for
     * a server restarted on the same port.
     */
    private static StubServer stub;
    private static TestValidationServer front;

    /**
     * Set again in startPaid before every test; map is filled in by the getMapAsync callback.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private LoistoMapFragment fragment;
    private MapView mapView;
    private MapboxMap map;

    @BeforeClass
    public static void startServers() throws Exception {
        stub = StubServer.start(0);
        front = TestValidationServer.activeInFrontOf(stub, "map-token");
    }

    @AfterClass
    public static void stopServers() {
        front.stop();
        stub.stop();
    }

    @Before
    public void startPaid() {
        Application app = RuntimeEnvironment.getApplication();
        // Stored synchronously before the launch so the activity finds it when it starts.
        app.getSharedPreferences("loisto", Context.MODE_PRIVATE).edit().putBoolean("onboarding_completed", true).commit();
        // Granted before the launch so that the location fixes simulated by fix reach the app.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestPurchases.addYearlySubscription("map-purchase");
        controller = TestLauncher.launch();
        activity = controller.get();
        TestLauncher.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment_container) instanceof LoistoMapFragment);
        fragment = (LoistoMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container);
        mapView = fragment.getView().findViewById(R.id.custom_map_view);
        mapView.getMapAsync(m -> map = m);
        // The tests read layers and style URIs from the map, so setup waits until the callback has
        // run and the style has loaded.
        TestLauncher.idleUntil(() -> map != null && map.getStyle() != null);
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
        // Cleared after the activity is destroyed so the next startPaid begins with only its own
        // purchase.
        TestPurchases.clear();
    }

    @Test
    public void theLayersButtonSwitchesTheOnlineStyleBetweenNauticalAndCombo() {
        // A fresh manager supplies the expected URL for each style, to compare against the loaded
        // style's URI.
        MapStyleManagerImpl styles = new MapStyleManagerImpl();
        assertEquals(styles.getMapStyleUrl(MapStyle.NAUTICAL), map.getStyle().getUri());

        // Each press flips the style: NAUTICAL, then COMBO, then NAUTICAL again.
        click(R.id.change_layers_button);
        assertEquals(styles.getMapStyleUrl(MapStyle.COMBO), map.getStyle().getUri());

        click(R.id.change_layers_button);
        assertEquals(styles.getMapStyleUrl(MapStyle.NAUTICAL), map.getStyle().getUri());
        // The app's layers are rebuilt on the new style
        assertTrue(map.getStyle().getLayer("location-layer") != null);
    }

    @Test
    public void aLocationFixShowsSpeedBearingTripMeterAndTheBoat() {
        TextView speed = view(R.id.map_top_bar_speed_text_view);
        TextView tripMeter = view(R.id.trip_meter_text);
        // The first fix only sets the starting point, so the trip meter still reads 0.0 nm.
        fix(60.15, 24.95, 5f, 90f);
        assertEquals("0.0 nm", tripMeter.getText().toString());
        fix(60.15, 24.96, 5f, 90f);

        // 5 m/s, and 0.01° of longitude at 60° N is 555 m
        assertEquals("9.7 kn", speed.getText().toString());
        assertTrue(((TextView) view(R.id.map_top_bar_bearing_text_view)).getText().toString().contains("90"));
        // 555 m / 1852 m per nautical mile = 0.30, shown as "0.3 nm".
        assertEquals("0.3 nm", tripMeter.getText().toString());
        PointF boat = map.getProjection().toScreenLocation(new LatLng(60.15, 24.96));
        // A rendered location-layer feature at the fix's screen point shows that the boat is drawn
        // there.
        assertFalse(map.queryRenderedFeatures(boat, "location-layer").isEmpty());
    }

    @Test
    public void theOrientationButtonTurnsTheCameraBetweenHeadUpAndNorthUp() {
        // The fix's 90° bearing is the value head-up turns the camera to below.
        fix(60.15, 24.95, 5f, 90f);
        ImageView button = view(R.id.change_map_direction_button);
        // Robolectric's shadow records which resource a drawable was made from, so the icon is
        // checked by its id.
        assertEquals(R.drawable.ic_gps_north_up, shadowOf(button.getDrawable()).getCreatedFromResId());

        click(R.id.change_map_direction_button);
        assertEquals(R.drawable.ic_gps_head_up, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(90, map.getCameraPosition().bearing, 0.001);

        click(R.id.change_map_direction_button);
        assertEquals(R.drawable.ic_gps_north_up, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(0, map.getCameraPosition().bearing, 0.001);
    }

    @Test
    public void longPressesPlanAPlaceAndARouteThatAreSaved() {
        // Zoom 11 centred between the two points keeps both on screen, so their projections fall
        // inside the view.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(60.075, 24.925), 11));
        longPress(new LatLng(60.10, 24.90));
        LocationCardView locationCard = view(R.id.activity_main_location_card_view);
        assertTrue(locationCard.isCollapsed());
        click(R.id.view_bottom_location_collapsed_layout);
        ((EditText) view(R.id.view_bottom_location_name_edit_text)).setText("Anchorage");
        locationCard.findViewById(R.id.view_bottom_save_button).performClick();
        // The save is confirmed by waiting until Realm holds exactly one Location.
        TestLauncher.idleUntil(() -> Realm.getDefaultInstance().where(com.welrovel.loisto.database.Location.class).findAll().size() == 1);
        assertEquals("Anchorage", Realm.getDefaultInstance()
                .where(com.welrovel.loisto.database.Location.class).findFirst().getName());

        // A second long press is expected to turn the plan into a two-point route and to hide the
        // location card.
        longPress(new LatLng(60.05, 24.95));
        RouteCardView routeCard = view(R.id.activity_main_route_card_view);
        assertTrue(routeCard.isCollapsed());
        assertFalse(locationCard.isVisible());
        click(R.id.view_bottom_route_collapsed_layout);
        ((EditText) view(R.id.view_bottom_route_name_edit_text)).setText("Out");
        routeCard.findViewById(R.id.view_bottom_save_button).performClick();
        TestLauncher.idleUntil(() -> Realm.getDefaultInstance().where(Route.class).findAll().size() == 1);
        Route route = Realm.getDefaultInstance().where(Route.class).findFirst();
        assertEquals("Out", route.getName());
        List<LatLng> points = route.getLocationPoints();
        assertEquals(2, points.size());
    }

    @Test
    public void startNavigationFromTheRouteCardThenNextStepsToTheLastWaypointAndEnds() {
        // The boat's fix comes first so navigation has a position to measure from.
        fix(60.15, 24.95, 5f, 180f);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(60.075, 24.925), 11));
        longPress(new LatLng(60.10, 24.90));
        longPress(new LatLng(60.05, 24.95));
        click(R.id.view_bottom_route_collapsed_layout);
        RouteCardView routeCard = view(R.id.activity_main_route_card_view);
        routeCard.findViewById(R.id.view_bottom_start_button).performClick();
        shadowOf(getMainLooper()).idle();
        TextView waypoint = view(R.id.view_navigation_active_waypoint_number_text);
        // Heading for the start point, 6.3 km from the boat
        assertEquals("S", waypoint.getText().toString());
        // About 6.3 km / 1852 m ≈ 3.4 nm.
        assertEquals("3.4 nm", ((TextView) view(R.id.view_navigation_collapsed_active_distance_text)).getText().toString());

        click(R.id.view_navigation_collapsed_layout);
        NavigationCardView navigation = view(R.id.activity_main_navigation_view);
        assertTrue(navigation.isVisible());
        // Shown with the whole route, whose second point is active: the boat row leads, then each
        // point once
        navigation.show("Out", List.of(
                new LocationMarkerView(new LatLng(60.10, 24.90), new View(activity)).symbol("S"),
                new LocationMarkerView(new LatLng(60.05, 24.95), new View(activity)).symbol("1").activeWaypoint(true)),
                fragment.mapManager, null);
        RecyclerView rows = view(R.id.view_navigation_recycler_view);
        shadowOf(getMainLooper()).idle();
        // Rows are read by position after idling has laid them out: row 0 is the boat, rows 1 and
        // 2 the waypoints.
        assertTrue(rows.getChildAt(0).findViewById(R.id.row_navigation_boat_location_text) != null);
        assertEquals("S", ((TextView) rows.getChildAt(1).findViewById(R.id.row_navigation_waypoint_number_text)).getText().toString());
        assertEquals("1", ((TextView) rows.getChildAt(2).findViewById(R.id.row_navigation_waypoint_number_text)).getText().toString());

        // From start point S, Next moves to waypoint 1, the last one, and navigation stays open.
        click(R.id.view_navigation_next_button_layout);
        assertTrue(navigation.isVisible());
        assertFalse(routeCard.isExpanded());

        // Next on the last waypoint ends navigation and opens the route card
        click(R.id.view_navigation_next_button_layout);
        assertFalse(navigation.isVisible());
        assertEquals(View.GONE, view(R.id.view_navigation_collapsed_layout).getVisibility());
        assertTrue(routeCard.isExpanded());
    }

    @Test
    public void theCompassButtonShowsDistanceAndBearingBetweenItsPins() {
        click(R.id.compassButton);
        assertEquals(View.VISIBLE, view(R.id.activity_main_compass_card_view).getVisibility());
        // Checks only that some distance and bearing text is shown, not its value.
        assertNotEquals("", ((TextView) view(R.id.compassParamsText)).getText().toString());
        click(R.id.closeCompass);
        assertEquals(View.GONE, view(R.id.activity_main_compass_card_view).getVisibility());
    }

    @Test
    public void aTapOnAHarbourOpensItsCard() {
        LatLng katajanokka = new LatLng(60.1668, 24.9585);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(katajanokka, 12));
        // Harbour features are drawn after the style loads, and a tap made before one is rendered
        // at the point would find nothing.
        TestLauncher.idleUntil(() -> !map.queryRenderedFeatures(
                map.getProjection().toScreenLocation(katajanokka), "harbour-layer").isEmpty());

        tap(katajanokka);
        TestLauncher.idleUntil(() -> activity.findViewById(R.id.activity_main_harbour_container).getVisibility() == View.VISIBLE);
        assertEquals("Helsinki, Katajanokka",
                ((TextView) activity.findViewById(R.id.view_harbour_name_text)).getText().toString());
    }

    @Test
    public void aTapOnAnAISVesselOpensTheVesselCard() {
        LatLng aallokko = new LatLng(60.135, 24.98);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(aallokko, 10));
        // The same wait, this time for an AIS target at the vessel's screen point.
        TestLauncher.idleUntil(() -> fragment.aisLayerManager.getAISTargets(map, map.getProjection().toScreenLocation(aallokko)).size() > 0);

        tap(aallokko);
        TextView title = view(R.id.vesselCardViewTitle);
        assertEquals("AALLOKKO", title.getText().toString());
    }

    @Test
    public void aTapOnAPoiOpensThePoiCard() {
        LatLng ramp = new LatLng(60.156, 24.879);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(ramp, 12));
        // The same wait, this time for a POI at the ramp's screen point.
        TestLauncher.idleUntil(() -> fragment.poiMapManager.getAtPosition(map, map.getProjection().toScreenLocation(ramp)) != null);

        tap(ramp);
        TestLauncher.idleUntil(() -> activity.findViewById(R.id.activity_main_poi_container).getVisibility() == View.VISIBLE);
        assertEquals("Lauttasaari", ((TextView) activity.findViewById(R.id.poiNameTextView)).getText().toString());
    }

    @Test
    public void theLocationCardTellsWhenNoForecastComes() {
        // The port is kept so the stub can be restarted where the front already sends requests.
        int port = stub.port();
        // With the stub down, the forecast request for the long-pressed point gets no answer.
        stub.stop();
        try {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(60.075, 24.925), 11));
            longPress(new LatLng(60.10, 24.90));
            TextView error = view(R.id.location_weather_forecast_error_text);
            TestLauncher.idleUntil(() -> error.getVisibility() == View.VISIBLE);
            assertEquals("Forecast not available", error.getText().toString());
            assertEquals(View.GONE, view(R.id.location_weather_list_view).getVisibility());
        } finally {
            // Inside finally, so later tests get a running stub even when an assertion above
            // fails.
            stub = StubServer.start(port);
        }
    }

    @Test
    public void backClosesOneLayerPerPress() {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(60.075, 24.925), 11));
        longPress(new LatLng(60.10, 24.90));
        click(R.id.view_bottom_location_collapsed_layout);
        LocationCardView card = view(R.id.activity_main_location_card_view);
        assertTrue(card.isExpanded());

        // Each back press undoes one layer: first the expanded card collapses, then the collapsed
        // card is hidden.
        activity.onBackPressed();
        assertFalse(card.isExpanded());
        assertTrue(card.isVisible());

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(card.isVisible());

        // The open compass card is the next layer, and back closes it without finishing the
        // activity.
        click(R.id.compassButton);
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.activity_main_compass_card_view).getVisibility());
        assertFalse(activity.isFinishing());

        // With nothing left open, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMapTabBringsBackTheMapWithThePlannedRoute() {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(60.075, 24.925), 11));
        longPress(new LatLng(60.10, 24.90));
        longPress(new LatLng(60.05, 24.95));
        click(R.id.view_bottom_route_collapsed_layout);
        RouteCardView routeCard = view(R.id.activity_main_route_card_view);
        assertTrue(routeCard.isExpanded());

        activity.getBottomBar().selectTabWithId(R.id.tab_bookmarks);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.map_fragment_container).getVisibility());

        activity.getBottomBar().selectTabWithId(R.id.tab_map);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.map_fragment_container).getVisibility());
        assertEquals(View.GONE, view(R.id.fragment_container).getVisibility());
        // Coming back keeps the route but shows its card collapsed instead of expanded.
        assertTrue(routeCard.isCollapsed());
    }

    // --- what the user does ---

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // T is inferred from the assignment target, so an id whose view has another type fails
        // there with ClassCastException, and an unknown id gives null.
        return (T) activity.findViewById(id);
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so a view without a handler
        // fails here. Idling then runs the work the click posted.
        assertTrue(view(id).performClick());
        shadowOf(getMainLooper()).idle();
    }

    private void fix(double lat, double lon, float speed, float bearing) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setBearing(bearing);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // Both timestamps are set to now so the fix carries a current time on both clocks.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
        // Updates are asked for every 2 s: the next fix comes after that
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private void tap(LatLng at) {
        PointF p = map.getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        // A tap is a down and an up 50 ms apart at one point. The 400 ms idle afterwards lets the
        // map's posted click handling run before the assertions.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void longPress(LatLng at) {
        PointF p = map.getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        // Holding for 700 ms between down and up goes past Android's default 500 ms long-press
        // timeout, so the map sees a long press. The up event carries the later time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(getMainLooper()).idle();
    }
}
