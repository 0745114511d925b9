/*
 * Seeds Realm through RealmDatabaseManager with one route, one place and one saved track. It then
 * launches MainActivity with a yearly subscription, an active validation server and onboarding
 * marked done, and waits for LoistoMapFragment. Tests open the Bookmarks tab, find rows by their
 * shown text in each page's RecyclerView and click them or their buttons. They check the map
 * camera, dialogs, toasts, the stored data and the exported GPX file. Data loads and views change
 * across looper turns, so steps wait through TestLauncher.idleUntil on a condition, and helpers
 * look views up afresh each time.
 */
package com.welrovel.loisto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestPurchases;
import com.google.android.material.tabs.TabLayout;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.welrovel.loisto.R;
import com.welrovel.loisto.TestLauncher;
import com.welrovel.loisto.TestValidationServer;
import com.welrovel.loisto.database.Track;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.ui.adapters.TrackAdapter;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Bookmarks tab from a paid start, with a saved route, place and track. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTabTest {

    /**
     * The route's first point is where a route row tap must put the camera.
     */
    private static final List<LatLng> ROUTE = Arrays.asList(new LatLng(60.0, 24.0), new LatLng(60.1, 24.2));
    private static final LatLng PIER = new LatLng(60.15, 24.95);

    private final RealmDatabaseManager manager = new RealmDatabaseManager(EventBus.getDefault());
    private ActivityController<MainActivity> controller;
    private TestValidationServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Seeded before launch so the lists are filled at first show. The wait below for exactly
        // one route confirms that a new route named Out is stored.
        manager.updateRouteOrCreateNew(null, "Out", 25_000, ROUTE);
        manager.updateLocation("Pier", PIER);
        // The two fixes are 60 s apart. The subscribe callback names the track Trip and marks it
        // saved before saving, which makes it the track that trackVisible looks up.
        manager.createTrack(Arrays.asList(fix(60.0, 24.0, 1_700_000_000_000L), fix(60.01, 24.02, 1_700_000_060_000L)))
                .subscribe(track -> {
                    track.setName("Trip");
                    track.setSaved(true);
                    manager.saveTrack(track);
                });
        // trackVisible stays null until the saved track is stored, so this waits for all three
        // items.
        TestLauncher.idleUntil(() -> manager.getRoutes().size() == 1 && manager.getLocation().size() == 1
                && trackVisible() != null);

        // A purchase plus an active validation server gives the paid start. The committed
        // onboarding_completed flag skips onboarding, so the launch lands on the map fragment.
        TestPurchases.addYearlySubscription("purchase-token");
        server = TestValidationServer.active("access-token");
        RuntimeEnvironment.getApplication().getSharedPreferences("loisto", Context.MODE_PRIVATE)
                .edit().putBoolean("onboarding_completed", true).commit();
        controller = TestLauncher.launch();
        activity = controller.get();
        TestLauncher.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment_container) instanceof LoistoMapFragment);
    }

    @After
    public void tearDown() {
        // Null checks cover a setUp that failed before these fields were assigned. Purchases are
        // cleared so that the next test starts unpaid.
        if (server != null)
            server.stop();
        if (controller != null)
            controller.pause().stop().destroy();
        TestPurchases.clear();
    }

    @Test
    public void eachPageListsItsBookmarkAndARowTapShowsItOnTheMap() {
        // A route row tap closes the list, selects the map tab, shows the route name and moves the
        // camera to the route's first point.
        openBookmarks();
        click(row(RoutesFragment.class, "Out"));
        TestLauncher.idleUntil(() -> listFragment() == null);
        assertTrue(activity.findViewById(R.id.tab_map).isSelected());
        assertNotNull(shownText("Out"));
        assertCameraAt(ROUTE.get(0));

        openBookmarks();
        showPage(1);
        click(row(PlacesFragment.class, "Pier"));
        TestLauncher.idleUntil(() -> listFragment() == null);
        assertNotNull(shownText("Pier"));
        assertCameraAt(PIER);

        openBookmarks();
        showPage(2);
        // For the track, the name is waited for together with the list closing, and only the name
        // and the selected tab are checked.
        click(row(TrackFragment.class, "Trip"));
        TestLauncher.idleUntil(() -> listFragment() == null && shownText("Trip") != null);
        assertTrue(activity.findViewById(R.id.tab_map).isSelected());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRouteAndThePlaceFromTheStore() {
        openBookmarks();
        // Cancelling the dialog keeps the route. Confirming removes it from the store, shows
        // route_was_deleted and leaves the routes list with no rows.
        click(row(RoutesFragment.class, "Out").findViewById(R.id.row_route_close_image));
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, manager.getRoutes().size());

        click(row(RoutesFragment.class, "Out").findViewById(R.id.row_route_close_image));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        TestLauncher.idleUntil(() -> manager.getRoutes().isEmpty());
        assertEquals(activity.getString(R.string.route_was_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(RoutesFragment.class).getChildCount());

        showPage(1);
        // Places follow the same flow, with their own close image and the location_was_deleted
        // toast.
        click(row(PlacesFragment.class, "Pier").findViewById(R.id.row_location_close_image));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        TestLauncher.idleUntil(() -> manager.getLocation().isEmpty());
        assertEquals(activity.getString(R.string.location_was_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTrackEyeStoresItsVisibility() {
        openBookmarks();
        showPage(2);
        // Each eye tap flips both the stored visibility and the one the adapter lists, so the
        // second tap brings both back to true.
        click(row(TrackFragment.class, "Trip").findViewById(R.id.row_trace_visible_button));
        TestLauncher.idleUntil(() -> !trackVisible() && !listedTrackVisible());
        // the row is bound anew for the change
        click(row(TrackFragment.class, "Trip").findViewById(R.id.row_trace_visible_button));
        TestLauncher.idleUntil(() -> trackVisible() && listedTrackVisible());
    }

    @Test
    public void exportSharesTheGpxFileThroughTheFileProvider() throws Exception {
        View page = openBookmarks();
        View confirm = page.findViewById(R.id.btn_confirm);
        // Confirm stays hidden until export is pressed, then shows enabled.
        assertEquals(View.GONE, confirm.getVisibility());

        click(page.findViewById(R.id.btn_export));
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertTrue(confirm.isEnabled());
        click(confirm);
        // the first started is the map's location permission request
        Intent[] chooser = new Intent[1];
        // Drains the started activities in order and keeps the first chooser, skipping others such
        // as the permission request. It retries across idles until a chooser appears.
        TestLauncher.idleUntil(() -> {
            Intent started;
            while (chooser[0] == null && (started = shadowOf(activity).getNextStartedActivity()) != null) {
                if (Intent.ACTION_CHOOSER.equals(started.getAction()))
                    chooser[0] = started;
            }
            return chooser[0] != null;
        });
        // The chooser wraps a GPX ACTION_SEND that grants read access to a content URI from the
        // app's file provider.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/gpx+xml", share.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.welrovel.loisto.fileprovider", uri.getAuthority());
        // the provider's "gpx" path is the cache's gpx folder
        assertEquals("gpx", uri.getPathSegments().get(0));
        // Reads the file back from cacheDir/gpx by the URI's last segment. It must name the route,
        // the place and the track, and export must show again afterwards.
        String gpx = new String(Files.readAllBytes(new File(new File(activity.getCacheDir(), "gpx"),
                uri.getLastPathSegment()).toPath()), StandardCharsets.UTF_8);
        assertTrue(gpx.contains("Out") && gpx.contains("Pier") && gpx.contains("Trip"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_export).getVisibility());
    }

    /** Selects the Bookmarks tab; returns the bookmarks view once its first page lists the route. */
    private View openBookmarks() {
        activity.findViewById(R.id.tab_bookmarks).performClick();
        // Ready once the bookmarks fragment has replaced the map container and its routes page has
        // at least one row.
        TestLauncher.idleUntil(() -> listFragment() instanceof BookmarksFragment
                && list(RoutesFragment.class) != null && list(RoutesFragment.class).getChildCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.map_fragment_container).getVisibility());
        return listFragment().getView();
    }

    private void showPage(int position) {
        TabLayout tabs = listFragment().getView().findViewById(R.id.fragment_bookmarks_tab_layout);
        tabs.getTabAt(position).select();
        TestLauncher.idleUntil(() -> true);
    }

    private Fragment listFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Returns the recycler view of the child page of the given class, or null while that page has
     * no view.
     */
    private RecyclerView list(Class<? extends Fragment> page) {
        for (Fragment child : listFragment().getChildFragmentManager().getFragments()) {
            if (page.isInstance(child) && child.getView() != null)
                return child.getView().findViewById(R.id.fragment_recycler_view);
        }
        return null;
    }

    /**
     * Waits until the page lists a shown row with that text, then looks it up again to return it.
     */
    private View row(Class<? extends Fragment> page, String name) {
        TestLauncher.idleUntil(() -> list(page) != null && findRow(list(page), name) != null);
        return findRow(list(page), name);
    }

    private static View findRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only shown rows count, so rows that are present but hidden do not match.
            if (row.isShown() && textIn(row, name) != null)
                return row;
        }
        return null;
    }

    private TextView shownText(String text) {
        return textIn(activity.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first for a shown TextView whose text equals the string. contentEquals
     * compares characters, so styled text matches too.
     */
    private static TextView textIn(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()))
            return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textIn(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private void assertCameraAt(LatLng expected) {
        CameraPosition[] camera = new CameraPosition[1];
        ((MapView) activity.findViewById(R.id.custom_map_view)).getMapAsync(map -> camera[0] = map.getCameraPosition());
        assertEquals(expected.getLatitude(), camera[0].target.getLatitude(), 1e-6);
        assertEquals(expected.getLongitude(), camera[0].target.getLongitude(), 1e-6);
    }

    private static void dialogButton(int which) {
        // The latest dialog must be showing before the click and closed after it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(which));
        assertFalse(dialog.isShowing());
    }

    private static void click(View view) {
        // performClick returns true only when a click listener ran, so this also checks that the
        // view handles clicks.
        assertTrue(view.performClick());
        TestLauncher.idleUntil(() -> true);
    }

    /** The visibility of the track that the Tracks page lists (its eye's state). */
    private boolean listedTrackVisible() {
        // Reads the first listed item, the one seeded track.
        return ((TrackAdapter) list(TrackFragment.class).getAdapter()).getCurrentList().get(0).getItem().getVisible();
    }

    /** The saved track's stored visibility, null while there is none. */
    private static Boolean trackVisible() {
        // try-with-resources closes the Realm instance after the query for the first saved track.
        try (Realm realm = Realm.getDefaultInstance()) {
            Track track = realm.where(Track.class).equalTo("saved", true).findFirst();
            return track == null ? null : track.getVisible();
        }
    }

    /**
     * Builds a fix with the gps provider and its time in milliseconds, as createTrack receives
     * them in setUp.
     */
    private static android.location.Location fix(double latitude, double longitude, long time) {
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(time);
        return fix;
    }
}
