/*
 * Two tests share one started activity and a FrameLayout parent. The first inflates each
 * view-binding and plain layout through a lambda keyed by layout name, turns any failure into an
 * AssertionError carrying that name, and then checks that the layout files on disk, minus those
 * names, are exactly DATA_BOUND. The second builds each data-bound layout as its screen does, sets
 * its variables or view models, flushes the bindings and checks texts, visibilities and clicks by
 * child index. A new layout file has to be added to one of the two lists, or the set comparison
 * fails.
 */
package com.welrovel.loisto.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.mapbox.geojson.Feature;
import com.welrovel.loisto.R;
import com.welrovel.loisto.presentation.model.Coordinate;
import com.welrovel.loisto.presentation.model.Vessel;
import com.welrovel.loisto.ui.ImageFragmentModel;
import com.welrovel.loisto.ui.OnboardingPage;
import com.welrovel.loisto.ui.OnboardingViewModel;
import com.welrovel.loisto.ui.ShareViewModel;
import com.welrovel.loisto.ui.adapters.VesselDataAdapter;
import com.welrovel.loisto.ui.views.VesselCardViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * Inflates every layout of the app on the app theme (the manifest's, in an activity of the
 * manifest's application), each through its binding class where it has one: a view binding throws
 * when its layout lacks a view it looks up, and a data binding Impl when a view sits at another
 * index or has another type. The data binding Impls then bind what their callers set.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /** Layouts bound through DataBindingUtil below; fragment_custom_map holds vessel_card_view. */
    private static final String[] DATA_BOUND = {"share_activity", "fragment_custom_map", "vessel_card_view",
            "vessel_card_item_view", "onboarding_fragment", "onboarding_page_fragment",
            "onboarding_subscribe_fragment", "fragment_image"};

    /**
     * setup() takes the activity through create, start and resume, so its theme applies and it can
     * act as a started lifecycle owner, which LiveData needs before it delivers to observers.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Gives inflated roots their layout params; with attachToRoot false nothing is added to it.
     */
    private final ViewGroup parent = new FrameLayout(activity);

    @Test
    public void viewBindingsAndPlainLayoutsInflate() {
        // Insertion order fixes the order in which layouts are tried; the keys are also the names
        // later removed from the file set.
        Map<String, Function<LayoutInflater, View>> layouts = new LinkedHashMap<>();
        layouts.put("activity_main", i -> ActivityMainBinding.inflate(i, parent, false).getRoot());
        layouts.put("fragment_harbour_fullscreen_dialog", i -> FragmentHarbourFullscreenDialogBinding.inflate(i, parent, false).getRoot());
        layouts.put("fragment_harbour_info", i -> FragmentHarbourInfoBinding.inflate(i, parent, false).getRoot());
        layouts.put("row_key_value_pair", i -> RowKeyValuePairBinding.inflate(i, parent, false).getRoot());
        layouts.put("row_layer", i -> RowLayerBinding.inflate(i, parent, false).getRoot());
        layouts.put("row_navigation_boat", i -> RowNavigationBoatBinding.inflate(i, parent, false).getRoot());
        layouts.put("row_navigation_waypoint", i -> RowNavigationWaypointBinding.inflate(i, parent, false).getRoot());
        layouts.put("row_offline_download", i -> RowOfflineDownloadBinding.inflate(i, parent, false).getRoot());
        layouts.put("row_place_search", i -> RowPlaceSearchBinding.inflate(i, parent, false).getRoot());
        layouts.put("row_route", i -> RowRouteBinding.inflate(i, parent, false).getRoot());
        layouts.put("row_trace", i -> RowTraceBinding.inflate(i, parent, false).getRoot());
        layouts.put("row_weather", i -> RowWeatherBinding.inflate(i, parent, false).getRoot());
        layouts.put("tab_about", i -> TabAboutBinding.inflate(i, parent, false).getRoot());
        layouts.put("tab_setup", i -> TabSetupBinding.inflate(i, parent, false).getRoot());
        layouts.put("view_bottom_actions", i -> ViewBottomActionsBinding.inflate(i, parent, false).getRoot());
        layouts.put("view_bottom_compass", i -> ViewBottomCompassBinding.inflate(i, parent, false).getRoot());
        layouts.put("view_bottom_location", i -> ViewBottomLocationBinding.inflate(i, parent, false).getRoot());
        layouts.put("view_bottom_navigation_collapsed", i -> ViewBottomNavigationCollapsedBinding.inflate(i, parent, false).getRoot());
        layouts.put("view_bottom_route", i -> ViewBottomRouteBinding.inflate(i, parent, false).getRoot());
        layouts.put("view_bottom_track", i -> ViewBottomTrackBinding.inflate(i, parent, false).getRoot());
        layouts.put("view_location_marker", i -> ViewLocationMarkerBinding.inflate(i, parent, false).getRoot());
        layouts.put("view_location_marker_with_text", i -> ViewLocationMarkerWithTextBinding.inflate(i, parent, false).getRoot());
        layouts.put("view_navigation_card", i -> ViewNavigationCardBinding.inflate(i, parent, false).getRoot());
        layouts.put("view_waypoint_card", i -> ViewWaypointCardBinding.inflate(i, parent, false).getRoot());
        // Layouts that the code reads with findViewById alone have no binding class.
        for (String name : new String[] {"fragment_poi", "fragment_recycler_view_empty_placeholder",
                "fragment_search", "fragment_settings", "fragment_view_pager", "fragment_weather",
                "row_harbour_image", "row_harbour_search", "row_harbour_services", "row_location",
                "tab_boat", "tab_charts", "tab_routing"}) {
            // Resolves the name at run time; an unknown name yields 0, and inflating 0 throws,
            // which the loop below reports under that name.
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            layouts.put(name, i -> i.inflate(id, parent, false));
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        for (Map.Entry<String, Function<LayoutInflater, View>> layout : layouts.entrySet()) {
            try {
                // The inflated view is dropped: the check is that inflation, and the binding's
                // view lookups, do not throw.
                layout.getValue().apply(inflater);
            } catch (RuntimeException e) {
                // Keeps the original exception as the cause and names the layout in the message.
                throw new AssertionError(layout.getKey(), e);
            }
        }

        // Every layout file is inflated here or, through DataBindingUtil, in the test below.
        TreeSet<String> files = new TreeSet<>();
        // The path is relative to the working directory, which has to be the module's directory;
        // if it is not a directory, list() returns null and the loop throws.
        for (String file : new File("src/main/res/layout").list()) {
            // Strips the extension, for example "row_route.xml" becomes "row_route".
            files.add(file.replace(".xml", ""));
        }
        files.removeAll(layouts.keySet());
        // Anything left over, such as a new layout file covered by neither test, makes the sets
        // differ.
        assertEquals(new TreeSet<>(Arrays.asList(DATA_BOUND)), files);
    }

    @Test
    public void dataBindingImplsBindWhatTheirCallersSet() {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The provider hands back one instance per class for the activity, so the onboarding pages
        // below share a model.
        ViewModelProvider models = new ViewModelProvider(activity);

        // As ShareActivity.onCreate
        ShareActivityBinding share = DataBindingUtil.setContentView(activity, R.layout.share_activity);
        // The lifecycle owner is set before the view model so LiveData used in binding expressions
        // gets observed.
        share.setLifecycleOwner(activity);
        ShareViewModel shareModel = models.get(ShareViewModel.class);
        share.setViewModel(shareModel);
        // Only the coordinate is set; the displayed latitude and longitude must equal whatever the
        // model's derived values hold.
        shareModel.getCoordinate().setValue(new Coordinate(60.15, 24.95));
        share.executePendingBindings();
        assertEquals(shareModel.getLatitude().getValue(), share.latitude.getText().toString());
        assertEquals(shareModel.getLongitude().getValue(), share.longitude.getText().toString());
        assertEquals(View.GONE, share.weather.getVisibility());

        // As LoistoMapFragment: the map layout includes the vessel card, which its binding binds
        // through DataBindingUtil, and VesselDataAdapter inflates the card's rows
        FragmentCustomMapBinding map = FragmentCustomMapBinding.inflate(inflater, parent, false);
        // The included card's binding is exposed as a field of the map binding.
        VesselCardViewBinding vessel = map.activityMainVesselCardView;
        VesselCardViewModel vesselModel = models.get(VesselCardViewModel.class);
        vessel.setViewModel(vesselModel);
        vessel.setLifecycleOwner(activity);
        vessel.vesselDataRecyclerView.setAdapter(new VesselDataAdapter(activity, vesselModel));
        // As trySelectVessel: a tapped AIS target opens the card collapsed
        vesselModel.isHidden().setValue(false);
        vesselModel.isExpanded().setValue(false);
        vesselModel.getVessel().setValue(Vessel.Companion.of(Feature.fromJson("{\"type\":\"Feature\",\"geometry\":"
                + "{\"type\":\"Point\",\"coordinates\":[24.95,60.15]},\"properties\":{\"mmsi\":230000001,"
                + "\"name\":\"AURORA\",\"icon\":\"cargo\",\"nav_stat\":0,\"sog\":10.0}}")));
        vessel.executePendingBindings();
        ViewGroup vesselRoot = (ViewGroup) vessel.getRoot();
        // The card root's child 0 is the collapsed header and child 1 the expanded part, so
        // visibilities read [VISIBLE, GONE] until the header is clicked.
        ViewGroup collapsed = (ViewGroup) vesselRoot.getChildAt(0);
        assertVisibilities(vesselRoot, View.VISIBLE, View.GONE);
        assertEquals("AURORA", ((TextView) collapsed.getChildAt(0)).getText().toString());
        // Clicking the collapsed header expands the card; after the flush the two children swap to
        // [GONE, VISIBLE].
        collapsed.performClick();
        vessel.executePendingBindings();
        assertVisibilities(vesselRoot, View.GONE, View.VISIBLE);
        assertEquals("AURORA", vessel.vesselCardViewTitle.getText().toString());
        // RecyclerView creates view holders only after measure and layout; a fixed 1080 by 1920
        // pass gives it room to bind the rows.
        map.getRoot().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        map.getRoot().layout(0, 0, 1080, 1920);
        // Recovers the binding attached to the row's item view, which exists because the adapter
        // inflates its rows through DataBindingUtil.
        VesselCardItemViewBinding typeRow = DataBindingUtil.getBinding(vessel.vesselDataRecyclerView
                .findViewHolderForAdapterPosition(VesselDataAdapter.Property.TYPE.getIndex()).itemView);
        typeRow.executePendingBindings();
        assertEquals(activity.getString(R.string.vessel_type), ((TextView) ((ViewGroup) typeRow.getRoot()).getChildAt(0)).getText().toString());
        // The feature's "icon" of "cargo" picks the cargo type string, the cargo text colour and a
        // visible badge.
        assertEquals(activity.getString(R.string.ais_vessel_cargo), typeRow.tvValue.getText().toString());
        assertEquals(activity.getColor(R.color.ais_vessel_text_cargo), typeRow.tvValue.getCurrentTextColor());
        assertEquals(View.VISIBLE, typeRow.ivBadgeIcon.getVisibility());

        // As OnboardingFragment, with the subscription page
        OnboardingFragmentBinding onboarding = DataBindingUtil.inflate(inflater, R.layout.onboarding_fragment, parent, false);
        OnboardingViewModel onboardingModel = models.get(OnboardingViewModel.class);
        onboardingModel.getPages().setValue(Arrays.asList(OnboardingPage.WELCOME, OnboardingPage.PLAN,
                OnboardingPage.NAVIGATE, OnboardingPage.SUBSCRIBE));
        onboarding.setLifecycleOwner(activity);
        onboarding.setViewModel(onboardingModel);
        onboarding.executePendingBindings();
        // The button bar is the root's child 2; its three children show by page index.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) onboarding.getRoot()).getChildAt(2);
        assertVisibilities(buttons, View.VISIBLE, View.GONE, View.GONE);
        // Gives pageRequested an observer, as the fragment has; the lambda does nothing because
        // the test reads the value directly.
        onboardingModel.getPageRequested().observe(activity, index -> { });
        buttons.getChildAt(0).performClick();
        // Tapping the first button on page 0 requests page 1.
        assertEquals(Integer.valueOf(1), onboardingModel.getPageRequested().getValue());
        // Index 3 is the last of the four pages, where only the third button shows.
        onboardingModel.getCurrentPageIndex().setValue(3);
        onboarding.executePendingBindings();
        assertVisibilities(buttons, View.GONE, View.GONE, View.VISIBLE);

        // As OnboardingPageFragment, with OnboardingPageAdapter's welcome page
        OnboardingPageFragmentBinding page = DataBindingUtil.inflate(inflater, R.layout.onboarding_page_fragment, parent, false);
        Drawable image = activity.getResources().getDrawable(R.drawable.onboarding_welcome, null);
        page.setImage(image);
        page.setTitle(activity.getString(R.string.onboarding_page_welcome_title));
        page.setText(activity.getString(R.string.onboarding_page_welcome_text));
        page.executePendingBindings();
        ViewGroup pageRoot = (ViewGroup) page.getRoot();
        // assertSame: the binding must pass the very Drawable object to the ImageView.
        assertSame(image, ((ImageView) pageRoot.getChildAt(0)).getDrawable());
        assertEquals(activity.getString(R.string.onboarding_page_welcome_title), ((TextView) pageRoot.getChildAt(1)).getText().toString());
        assertEquals(activity.getString(R.string.onboarding_page_welcome_text), ((TextView) pageRoot.getChildAt(2)).getText().toString());

        // As OnboardingSubscribePageFragment
        OnboardingSubscribeFragmentBinding subscribe = DataBindingUtil.inflate(inflater, R.layout.onboarding_subscribe_fragment, parent, false);
        subscribe.setViewModel(onboardingModel);
        subscribe.executePendingBindings();
        ViewGroup subscribeRoot = (ViewGroup) subscribe.getRoot();
        // The price text sits at child 1 and the restore button at child 3.
        assertEquals(onboardingModel.getPrice(), ((TextView) subscribeRoot.getChildAt(1)).getText().toString());
        // A one-element array lets the lambda record the click, as Java lambdas capture only
        // effectively final locals.
        boolean[] restoreClicked = {false};
        onboardingModel.getRestoreSubscriptionClicked().observe(activity, it -> restoreClicked[0] = true);
        subscribeRoot.getChildAt(3).performClick();
        assertTrue(restoreClicked[0]);

        // As ImageFragment: loading while Glide fetches, then loaded
        FragmentImageBinding imageBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_image, parent, false);
        View[] closed = {null};
        ImageFragmentModel imageModel = new ImageFragmentModel();
        imageBinding.setHandler(view -> closed[0] = view);
        imageBinding.setModel(imageModel);
        imageModel.setLoading(true);
        imageBinding.executePendingBindings();
        ViewGroup imageRoot = (ViewGroup) imageBinding.getRoot();
        // Child 1 shows only while the model is loading.
        assertEquals(View.VISIBLE, imageRoot.getChildAt(1).getVisibility());
        imageModel.setLoading(false);
        imageBinding.executePendingBindings();
        assertEquals(View.GONE, imageRoot.getChildAt(1).getVisibility());
        imageRoot.getChildAt(2).performClick();
        // The click handler receives the view that was clicked, child 2.
        assertSame(imageRoot.getChildAt(2), closed[0]);
    }

    /**
     * Checks only the first visibilities.length children, naming the child's index in any failure.
     */
    private static void assertVisibilities(ViewGroup group, int... visibilities) {
        for (int i = 0; i < visibilities.length; i++) {
            assertEquals("child " + i, visibilities[i], group.getChildAt(i).getVisibility());
        }
    }
}
