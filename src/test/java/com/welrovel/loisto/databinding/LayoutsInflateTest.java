package com.welrovel.loisto.databinding;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrovel.loisto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Inflates the app's layouts on the app theme, each through its binding class where it has one: a
 * binding throws when its layout lacks a view it looks up or holds it under another type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflatesThroughItsBinding() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ViewGroup parent = new FrameLayout(inflater.getContext());

        Map<String, BiFunction<LayoutInflater, ViewGroup, View>> layouts = new LinkedHashMap<>();
        layouts.put("fragment_harbour_fullscreen_dialog", (i, p) -> FragmentHarbourFullscreenDialogBinding.inflate(i, p, false).getRoot());
        layouts.put("fragment_harbour_info", (i, p) -> FragmentHarbourInfoBinding.inflate(i, p, false).getRoot());
        layouts.put("row_key_value_pair", (i, p) -> RowKeyValuePairBinding.inflate(i, p, false).getRoot());
        layouts.put("row_layer", (i, p) -> RowLayerBinding.inflate(i, p, false).getRoot());
        layouts.put("row_navigation_boat", (i, p) -> RowNavigationBoatBinding.inflate(i, p, false).getRoot());
        layouts.put("row_navigation_waypoint", (i, p) -> RowNavigationWaypointBinding.inflate(i, p, false).getRoot());
        layouts.put("row_offline_download", (i, p) -> RowOfflineDownloadBinding.inflate(i, p, false).getRoot());
        layouts.put("row_place_search", (i, p) -> RowPlaceSearchBinding.inflate(i, p, false).getRoot());
        layouts.put("row_route", (i, p) -> RowRouteBinding.inflate(i, p, false).getRoot());
        layouts.put("row_trace", (i, p) -> RowTraceBinding.inflate(i, p, false).getRoot());
        layouts.put("row_weather", (i, p) -> RowWeatherBinding.inflate(i, p, false).getRoot());
        layouts.put("tab_about", (i, p) -> TabAboutBinding.inflate(i, p, false).getRoot());
        layouts.put("tab_setup", (i, p) -> TabSetupBinding.inflate(i, p, false).getRoot());
        layouts.put("view_bottom_actions", (i, p) -> ViewBottomActionsBinding.inflate(i, p, false).getRoot());
        layouts.put("view_bottom_compass", (i, p) -> ViewBottomCompassBinding.inflate(i, p, false).getRoot());
        layouts.put("view_bottom_location", (i, p) -> ViewBottomLocationBinding.inflate(i, p, false).getRoot());
        layouts.put("view_bottom_navigation_collapsed", (i, p) -> ViewBottomNavigationCollapsedBinding.inflate(i, p, false).getRoot());
        layouts.put("view_bottom_route", (i, p) -> ViewBottomRouteBinding.inflate(i, p, false).getRoot());
        layouts.put("view_bottom_track", (i, p) -> ViewBottomTrackBinding.inflate(i, p, false).getRoot());
        layouts.put("view_location_marker", (i, p) -> ViewLocationMarkerBinding.inflate(i, p, false).getRoot());
        layouts.put("view_location_marker_with_text", (i, p) -> ViewLocationMarkerWithTextBinding.inflate(i, p, false).getRoot());
        layouts.put("view_navigation_card", (i, p) -> ViewNavigationCardBinding.inflate(i, p, false).getRoot());
        layouts.put("view_waypoint_card", (i, p) -> ViewWaypointCardBinding.inflate(i, p, false).getRoot());
        // Layouts that the code reads with findViewById alone have no binding class.
        for (String name : new String[] {"fragment_poi", "fragment_recycler_view_empty_placeholder",
                "fragment_search", "fragment_settings", "fragment_view_pager", "fragment_weather",
                "row_harbour_image", "row_harbour_search", "row_harbour_services", "row_location",
                "tab_boat", "tab_charts", "tab_routing"}) {
            int id = inflater.getContext().getResources().getIdentifier(name, "layout", inflater.getContext().getPackageName());
            layouts.put(name, (i, p) -> i.inflate(id, p, false));
        }

        for (Map.Entry<String, BiFunction<LayoutInflater, ViewGroup, View>> layout : layouts.entrySet()) {
            View root = layout.getValue().apply(inflater, parent);
            assertNotNull(layout.getKey(), root);
        }
    }
}
