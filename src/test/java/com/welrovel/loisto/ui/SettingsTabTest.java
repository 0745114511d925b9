/*
 * Each test starts from setUp, which stores a Settings row with a 1234 m trip meter, adds a paid
 * subscription and starts a StubServer on a free port with a TestValidationServer given that stub.
 * It then marks onboarding completed, launches to the map and opens the Settings tab. page selects
 * a settings tab by index and returns the view of the resumed child fragment of the expected type:
 * 0 Setup, 1 Charts, 2 Routing, 3 Boat, 4 About. Stored changes are checked through awaitStored,
 * which hands idleUntil a test of the predicate against a fresh detached copy from stored.
 * tearDown stops both servers, destroys the activity and clears purchases.
 */
package com.welrovel.loisto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestPurchases;
import com.google.android.material.tabs.TabLayout;
import com.welrovel.loisto.R;
import com.welrovel.loisto.TestLauncher;
import com.welrovel.loisto.TestValidationServer;
import com.welrovel.loisto.database.Settings;
import com.welrovel.loisto.ui.adapters.PoiLayerAdapter;
import java.time.Duration;

import java.util.function.Predicate;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.StubServer;

/** The Settings tab from a paid start: its Setup, Charts, Routing, Boat and About pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    private ActivityController<MainActivity> controller;
    private StubServer stub;
    private TestValidationServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            // The value 1234 is what resetTripMeterAsksThenZeroesIt expects to survive Cancel.
            realm.insertOrUpdate(new Settings().setTripMeterDistanceInMeters(1234d));
            realm.commitTransaction();
        }
        TestPurchases.addYearlySubscription("purchase-token");
        // Port 0 lets the stub take any free port. The stub must exist before activeInFrontOf is
        // given it.
        stub = StubServer.start(0);
        server = TestValidationServer.activeInFrontOf(stub, "access-token");
        RuntimeEnvironment.getApplication().getSharedPreferences("loisto", Context.MODE_PRIVATE)
                .edit().putBoolean("onboarding_completed", true).commit();
        controller = TestLauncher.launch();
        activity = controller.get();
        TestLauncher.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment_container) instanceof LoistoMapFragment);

        activity.findViewById(R.id.tab_settings).performClick();
        TestLauncher.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        // While Settings is shown, the map container is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.map_fragment_container).getVisibility());
    }

    @After
    public void tearDown() {
        // The validation server is stopped before the stub it was given, then the activity is
        // destroyed.
        if (server != null)
            server.stop();
        if (stub != null)
            stub.stop();
        if (controller != null)
            controller.pause().stop().destroy();
        TestPurchases.clear();
    }

    @Test
    public void setupSwitchesAndTheCourseVectorLengthAreStored() {
        View setup = page(0, SettingsTabSetupFragment.class);

        click(setup.findViewById(R.id.fragment_settings_ais_enabled_switch));
        // AIS is on before the click, because a single click must store it off.
        awaitStored(s -> !s.isAisEnabled());

        View lengths = setup.findViewById(R.id.fragment_settings_vector_distance_layout);
        // The length choices stay hidden until the course vector is made visible.
        assertEquals(View.GONE, lengths.getVisibility());
        click(setup.findViewById(R.id.fragment_settings_couse_vector_visibility_switch));
        awaitStored(Settings::isCourseVectorVisible);
        assertEquals(View.VISIBLE, lengths.getVisibility());

        View halfMile = setup.findViewById(R.id.fragment_settings_vector_0_5_NM_radio_button);
        View tenMiles = setup.findViewById(R.id.fragment_settings_vector_10_NM_radio_button);
        click(tenMiles);
        // 18520 is 10 nautical miles in metres (10 × 1852), and 926 below is 0.5 × 1852.
        awaitStored(s -> s.getCourseVectorLength() == 18520);
        click(halfMile);
        awaitStored(s -> s.getCourseVectorLength() == 926);
        assertTrue(((Checkable) halfMile).isChecked());
        assertFalse(((Checkable) tenMiles).isChecked());
        // tapping the chosen length again unchooses it
        click(halfMile);
        // 1852000 (1000 × 1852) is what gets stored when no length is chosen.
        awaitStored(s -> s.getCourseVectorLength() == 1852000);
        assertFalse(((Checkable) halfMile).isChecked());
    }

    @Test
    public void poiLayerSwitchIsStoredAfterPagingAwayFromSetupAndBack() {
        // Visits Setup, pages to About, then returns, so the layer list used is the one on Setup
        // after coming back from About.
        page(0, SettingsTabSetupFragment.class);
        page(4, SettingsTabAboutFragment.class);
        RecyclerView layers = page(0, SettingsTabSetupFragment.class).findViewById(R.id.otherLayersRecyclerView);
        PoiLayerAdapter adapter = (PoiLayerAdapter) layers.getAdapter();
        // The first layer must start visible. A laid-out row and a visible first item are both
        // required before its switch is clicked.
        TestLauncher.idleUntil(() -> layers.getChildCount() > 0 && adapter.getCurrentList().get(0).getVisible());

        click(layers.getChildAt(0).findViewById(R.id.layerEnabledSwitch));
        // the adapter's list is what Room emits after the layer's row is updated
        TestLauncher.idleUntil(() -> !adapter.getCurrentList().get(0).getVisible());
    }

    @Test
    public void resetTripMeterAsksThenZeroesIt() {
        View setup = page(0, SettingsTabSetupFragment.class);

        click(setup.findViewById(R.id.fragment_settings_reset_trip_meter_image));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        // After Cancel the trip meter stays exactly 1234 (delta 0).
        assertEquals(1234d, stored().getTripMeterDistanceInMeters(), 0);

        click(setup.findViewById(R.id.fragment_settings_reset_trip_meter_image));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        awaitStored(s -> s.getTripMeterDistanceInMeters() == 0);
        assertEquals(activity.getString(R.string.trip_meter_reset_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineMapsSwitchRefusesWithoutADownloadedChart() {
        View charts = page(1, SettingsTabChartsFragment.class);
        View useOffline = charts.findViewById(R.id.fragment_tab_charts_use_offline_maps);

        // No chart has been downloaded in this set-up, so turning offline maps on must be refused.
        click(useOffline);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.settings_tab_charts_unable_to_use_offline_maps),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The switch is put back off and nothing is stored.
        assertFalse(((Checkable) useOffline).isChecked());
        assertFalse(stored().isOfflineMapsEnabled());
    }

    @Test
    public void routingAverageSpeedAndItsUnitsAreStored() {
        View routing = page(2, SettingsTabRoutingFragment.class);
        TextView header = routing.findViewById(R.id.fragment_settings_tab_routing_speed_text_view);

        click(routing.findViewById(R.id.fragment_settings_tab_routing_speed_plus_text_view));
        // After one plus, the stored speed is 5 in kn.
        awaitStored(s -> s.getAverageSpeed() == 5 && "kn".equals(s.getAverageSpeedUnits()));
        assertEquals(activity.getString(R.string.settings_speed, "5"), header.getText().toString());

        // 5 kn in km/h, on the km/h scale
        click(routing.findViewById(R.id.fragment_settings_tab_routing_km_per_h_radio_button));
        // 5 kn is 9.26 km/h, which is stored as the whole number 9.
        awaitStored(s -> s.getAverageSpeed() == 9 && "km/h".equals(s.getAverageSpeedUnits()));

        click(routing.findViewById(R.id.fragment_settings_tab_routing_speed_minus_text_view));
        // Minus lowers the speed by one in the current unit, from 9 to 8 km/h.
        awaitStored(s -> s.getAverageSpeed() == 8);
        assertEquals(activity.getString(R.string.settings_speed, "8"), header.getText().toString());
    }

    @Test
    public void boatPageStoresTheBoatsDimensions() {
        View boat = page(3, SettingsTabBoatFragment.class);
        TabLayout tabs = activity.findViewById(R.id.fragment_settings_tab_layout);
        assertEquals("Boat", tabs.getTabAt(3).getText().toString());
        TextView length = boat.findViewById(R.id.fragment_settings_tab_boat_length_text_view);
        // The length is stored in tenths of a metre and shown with a comma: 5,0 on screen; after
        // one plus, 51 is stored and 5,1 is shown.
        assertEquals(activity.getString(R.string.settings_length, "5,0"), length.getText().toString());

        click(boat.findViewById(R.id.fragment_settings_tab_boat_length_plus_text_view));
        awaitStored(s -> s.getBoatLength() == 51);
        assertEquals(activity.getString(R.string.settings_length, "5,1"), length.getText().toString());
        click(boat.findViewById(R.id.fragment_settings_tab_boat_beam_minus_text_view));
        awaitStored(s -> s.getBoatBeam() == 19);
        click(boat.findViewById(R.id.fragment_settings_tab_boat_height_plus_text_view));
        awaitStored(s -> s.getBoatHeight() == 21);
        click(boat.findViewById(R.id.fragment_settings_tab_boat_draft_minus_text_view));
        // The last condition also requires length and beam to keep their values after the later
        // changes.
        awaitStored(s -> s.getBoatDraft() == 7 && s.getBoatLength() == 51 && s.getBoatBeam() == 19);

        // Holding minus steps the length down until the finger lifts, and the lift adds no step.
        View minus = boat.findViewById(R.id.fragment_settings_tab_boat_length_minus_text_view);
        SeekBar lengthBar = boat.findViewById(R.id.fragment_settings_tab_boat_length_seekbar);
        // One down time serves both events, so the ACTION_UP belongs to the same gesture with a
        // later event time.
        long down = SystemClock.uptimeMillis();
        minus.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idles the main looper past the long-press timeout plus 500 ms, so that steps posted with
        // a delay while the button is held can run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        // The hold is read from the seek bar's progress, and it must have stepped below 51.
        int held = lengthBar.getProgress();
        assertTrue(held < 51);
        minus.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        TestLauncher.idleUntil(() -> true);
        // After the lift the progress must still equal held, because an extra step on release
        // would lower it.
        assertEquals(held, lengthBar.getProgress());
        awaitStored(s -> s.getBoatLength() == held);
    }

    @Test
    public void aboutPageIsLoadedWithTheVersionFilledIn() {
        View about = page(4, SettingsTabAboutFragment.class);
        WebView webView = about.findViewById(R.id.fragment_about_web_view);

        // Robolectric's shadow records the last loadDataWithBaseURL call made on the WebView.
        TestLauncher.idleUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/html/", page.baseUrl);
        assertTrue(page.data.contains(activity.getString(R.string.about_version) + " 1.7.2.131"));
        assertTrue(page.data.contains("com.welrovel.loisto"));
        // Both placeholders must have been replaced in the loaded page.
        assertFalse(page.data.contains("{VERSION_INFORMATION}") || page.data.contains("{APP_ID}"));
    }

    /** Selects the settings page at the position; returns its view. */
    private View page(int position, Class<? extends Fragment> type) {
        Fragment settings = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TabLayout tabs = settings.getView().findViewById(R.id.fragment_settings_tab_layout);
        tabs.getTabAt(position).select();
        View[] view = new View[1];
        // Only a resumed child counts, so a fragment of the type that is still starting or has
        // been paged away is skipped. If several match, the last one in the list wins.
        TestLauncher.idleUntil(() -> {
            for (Fragment child : settings.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.isResumed())
                    view[0] = child.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    private static Settings stored() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // A detached copy of the first Settings row, readable after the Realm closes, so each
            // call sees the latest stored values.
            return realm.copyFromRealm(realm.where(Settings.class).findFirst());
        }
    }

    private static void awaitStored(Predicate<Settings> condition) {
        TestLauncher.idleUntil(() -> condition.test(stored()));
    }

    private static void dialogButton(int which) {
        // The latest dialog must be showing before the click and closed after it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(which));
        assertFalse(dialog.isShowing());
    }

    private static void click(View view) {
        view.performClick();
        // The condition is already true, so idleUntil is called only for what it runs before its
        // first check.
        TestLauncher.idleUntil(() -> true);
    }
}
