/*
 * Stores two harbours in Realm and starts paid with onboarding marked completed and the map shown.
 * It then types queries into the Search tab's SearchView and reads the result rows by their name
 * field. Tapping a row must close the list fragment, show the map container again and select the
 * map tab. The camera position read through getMapAsync gives where the map moved. tearDown stops
 * the validation server, destroys the activity and clears purchases, skipping any that were not
 * set.
 */
package com.welrovel.loisto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.TestPurchases;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapView;
import com.welrovel.loisto.R;
import com.welrovel.loisto.TestLauncher;
import com.welrovel.loisto.TestValidationServer;
import com.welrovel.loisto.database.Harbour;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Search tab from a paid start: stored harbours and the place-name database, a place row opens the map there. */
@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {

    private ActivityController<MainActivity> controller;
    private TestValidationServer server;

    @After
    public void tearDown() {
        if (server != null)
            server.stop();
        if (controller != null)
            controller.pause().stop().destroy();
        TestPurchases.clear();
    }

    @Test
    public void queryListsHarboursThenPlacesAndARowTapMovesTheMapThere() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.beginTransaction();
            // The coordinate list is longitude then latitude, as the later camera check shows:
            // latitude 61.617 and longitude 21.45.
            realm.insert(new Harbour("12", 1, Arrays.asList(21.45, 61.617), "Reposaari", "3"));
            realm.insert(new Harbour("20", 2, Arrays.asList(22.95, 59.82), "Hanko", "4"));
            realm.commitTransaction();
        }
        MainActivity activity = launchPaidToTheMap();

        activity.findViewById(R.id.tab_search).performClick();
        TestLauncher.idleUntil(() -> listFragment(activity) instanceof SearchFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.map_fragment_container).getVisibility());

        SearchView searchView = activity.findViewById(R.id.fragment_search_location_search_view);
        RecyclerView results = activity.findViewById(R.id.recycler_view);
        // The query is in capitals while the names are mixed case, so matching must ignore case.
        // submit is false, so the results come from the text change alone.
        searchView.setQuery("SAARI", false);
        // Seven items: one harbour, Reposaari, because Hanko does not contain "saari", plus six
        // places. The laid-out child count must also reach 7, because rowNames reads only
        // children.
        TestLauncher.idleUntil(() -> results.getAdapter().getItemCount() == 7 && results.getChildCount() == 7);

        // harbours first, then places by name, each place with its municipality
        assertEquals(Arrays.asList("Reposaari", "Haapasaari, Kotka", "Kaunissaari, Pyhtää", "Pihlajasaari, Helsinki",
                "Reposaari, Pori", "Tammisaari, Raasepori", "Vallisaari, Helsinki"), rowNames(results));

        rowNamed(results, "Vallisaari, Helsinki").performClick();
        TestLauncher.idleUntil(() -> listFragment(activity) == null);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_fragment_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_container).getVisibility());
        assertTrue(activity.findViewById(R.id.tab_map).isSelected());
        // Coordinates are compared within 1e-6 degrees.
        CameraPosition place = camera(activity);
        assertEquals(60.1383, place.target.getLatitude(), 1e-6);
        assertEquals(25.004, place.target.getLongitude(), 1e-6);

        // a harbour row: the map moves there, zoomed in to where harbours show
        activity.findViewById(R.id.tab_search).performClick();
        TestLauncher.idleUntil(() -> listFragment(activity) instanceof SearchFragment);
        SearchView again = activity.findViewById(R.id.fragment_search_location_search_view);
        RecyclerView harbours = activity.findViewById(R.id.recycler_view);
        again.setQuery("reposaari", false);
        // Two results: the harbour Reposaari and the place "Reposaari, Pori".
        TestLauncher.idleUntil(() -> harbours.getAdapter().getItemCount() == 2 && harbours.getChildCount() == 2);
        rowNamed(harbours, "Reposaari").performClick();
        TestLauncher.idleUntil(() -> listFragment(activity) == null);

        CameraPosition harbour = camera(activity);
        assertEquals(61.617, harbour.target.getLatitude(), 1e-6);
        assertEquals(21.45, harbour.target.getLongitude(), 1e-6);
        // Zoom 12 separates the two results: a harbour tap zooms to at least 12, while the place
        // tap left the camera below it.
        assertTrue(harbour.zoom >= 12 && place.zoom < 12);
    }

    private static CameraPosition camera(MainActivity activity) {
        // getMapAsync hands the map to a callback, and the one-element array carries the position
        // out of the lambda. The result is null unless the callback has run before getMapAsync
        // returns.
        CameraPosition[] camera = new CameraPosition[1];
        ((MapView) activity.findViewById(R.id.custom_map_view)).getMapAsync(map -> camera[0] = map.getCameraPosition());
        return camera[0];
    }

    private MainActivity launchPaidToTheMap() {
        // The purchase, the validation server and the onboarding flag are all in place before the
        // launch, so the start can skip onboarding and show the map.
        TestPurchases.addYearlySubscription("purchase-token");
        server = TestValidationServer.active("access-token");
        RuntimeEnvironment.getApplication().getSharedPreferences("loisto", Context.MODE_PRIVATE)
                .edit().putBoolean("onboarding_completed", true).commit();
        controller = TestLauncher.launch();
        MainActivity activity = controller.get();
        TestLauncher.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment_container) instanceof LoistoMapFragment);
        // No list fragment is shown at the start, so the later checks on listFragment are
        // meaningful.
        assertNull(listFragment(activity));
        return activity;
    }

    private static androidx.fragment.app.Fragment listFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, in their on-screen order, which is why the callers
        // first require the child count to match.
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.row_harbour_search_name)).getText().toString());
        return names;
    }

    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.row_harbour_search_name)).getText()))
                return row;
        }
        // An assertion error names the missing row instead of failing later on a null view.
        throw new AssertionError("no row " + name);
    }
}
