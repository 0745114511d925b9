/*
 * Hosts the map view and connects user input, location updates and map layers to the presenter and
 * the managers. onCreate injects dependencies, keeps the fragment across configuration changes and
 * builds RxJava pipelines from BehaviorSubjects (resumed state, setting flags, zoom level, current
 * style) that switch the AIS and bookmark layers on and off. When the map is ready the fragment
 * sets a style, creates the route, course-vector and location layers and registers itself for
 * gestures. Each loaded style rebuilds the style-bound bookmark manager and re-emits currentStyle.
 * Map taps go through a priority chain of selectors, and main-thread EventBus subscribers drive
 * the route, navigation, harbour, track and save flows.
 */
package com.welrovel.loisto.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.analytics.CoastalReporter;
import com.welrovel.loisto.analytics.LocationReporter;
import com.welrovel.loisto.analytics.OnlineMapStyleReporter;
import com.welrovel.loisto.analytics.RouteReporter;
import com.welrovel.loisto.dagger.MapComponent;
import com.welrovel.loisto.data.model.OfflineMap;
import com.welrovel.loisto.database.Harbour;
import com.welrovel.loisto.database.PoiLayer;
import com.welrovel.loisto.database.Route;
import com.welrovel.loisto.database.Settings;
import com.welrovel.loisto.database.Track;
import com.welrovel.loisto.database.offline.Chart;
import com.welrovel.loisto.databinding.VesselCardViewBinding;
import com.welrovel.loisto.events.ClearPoiCardEvent;
import com.welrovel.loisto.events.CloseHarbourViewEvent;
import com.welrovel.loisto.events.ClosePoiCardEvent;
import com.welrovel.loisto.events.DiscardLocationMarkerEvent;
import com.welrovel.loisto.events.DiscardRouteEvent;
import com.welrovel.loisto.events.GetForecastEvent;
import com.welrovel.loisto.events.LocationPermissionEvent;
import com.welrovel.loisto.events.NavigationCollapsedCardClickEvent;
import com.welrovel.loisto.events.NextWaypointEvent;
import com.welrovel.loisto.events.OnDisplayHarbourDetailsEvent;
import com.welrovel.loisto.events.OnDisplayHarbourEvent;
import com.welrovel.loisto.events.OnDisplayLocationEvent;
import com.welrovel.loisto.events.OnDisplayPlaceEvent;
import com.welrovel.loisto.events.OnDisplayRouteEvent;
import com.welrovel.loisto.events.OnLocationMarkerClickEvent;
import com.welrovel.loisto.events.OnMapTabClickEvent;
import com.welrovel.loisto.events.OnStartNavigationEvent;
import com.welrovel.loisto.events.PreviousWaypointEvent;
import com.welrovel.loisto.events.ReverseRouteEvent;
import com.welrovel.loisto.events.SaveLocationEvent;
import com.welrovel.loisto.events.SaveRouteEvent;
import com.welrovel.loisto.events.ShowPoiEvent;
import com.welrovel.loisto.events.StopNavigationEvent;
import com.welrovel.loisto.events.TrackClosedEvent;
import com.welrovel.loisto.events.TrackDeleteEvent;
import com.welrovel.loisto.events.TrackOpenZoomOnMapEvent;
import com.welrovel.loisto.events.TrackSaveEvent;
import com.welrovel.loisto.managers.AISLayerManager;
import com.welrovel.loisto.managers.AISManager;
import com.welrovel.loisto.managers.ApiManager;
import com.welrovel.loisto.managers.BookmarksLayerManager;
import com.welrovel.loisto.managers.CompassManager;
import com.welrovel.loisto.managers.CourseVectorManager;
import com.welrovel.loisto.managers.HarbourLayerManager;
import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.managers.MapStyleManager;
import com.welrovel.loisto.managers.NavigationManager;
import com.welrovel.loisto.managers.OfflineStylesManager;
import com.welrovel.loisto.managers.POILayerManager;
import com.welrovel.loisto.managers.PermissionManager;
import com.welrovel.loisto.managers.PoiLayerMapManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.managers.RouteManager;
import com.welrovel.loisto.managers.TrackLayerManager;
import com.welrovel.loisto.managers.TrackManager;
import com.welrovel.loisto.managers.WeatherManager;
import com.welrovel.loisto.observers.UserLocationProvider;
import com.welrovel.loisto.presentation.mapper.CoordinateMapper;
import com.welrovel.loisto.presentation.mapper.UserLocationMapper;
import com.welrovel.loisto.presentation.model.Coordinate;
import com.welrovel.loisto.presentation.model.CoordinateKt;
import com.welrovel.loisto.presentation.model.MapOrientationState;
import com.welrovel.loisto.presentation.model.MapOrientationStateKt;
import com.welrovel.loisto.presentation.model.MapStyle;
import com.welrovel.loisto.presentation.model.UserLocation;
import com.welrovel.loisto.presentation.model.Vessel;
import com.welrovel.loisto.presentation.presenter.MapPresenter;
import com.welrovel.loisto.presentation.view.MapView;
import com.welrovel.loisto.ui.adapters.VesselDataAdapter;
import com.welrovel.loisto.ui.customization.LocationLayer;
import com.welrovel.loisto.ui.customization.LocationMarkerView;
import com.welrovel.loisto.ui.view_model.BookmarksViewModel;
import com.welrovel.loisto.ui.views.CompassCardView;
import com.welrovel.loisto.ui.views.LocationCardView;
import com.welrovel.loisto.ui.views.NavigationCardView;
import com.welrovel.loisto.ui.views.NavigationCollapsedCardView;
import com.welrovel.loisto.ui.views.RouteCardView;
import com.welrovel.loisto.ui.views.TrackCardView;
import com.welrovel.loisto.ui.views.VesselCardViewModel;
import com.welrovel.loisto.ui.views.WaypointCardView;
import com.welrovel.loisto.util.Base64BitmapDecoder;
import com.welrovel.loisto.util.ConfigurationKt;
import com.welrovel.loisto.util.CoordinateUtils;
import com.welrovel.loisto.util.EventBusLifecycle;
import com.welrovel.loisto.util.EventBusLifecycleKt;
import com.welrovel.loisto.util.PointFKt;
import com.welrovel.loisto.util.ReactiveKt;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.engine.LocationEngine;
import com.mapbox.mapboxsdk.location.engine.LocationEngineCallback;
import com.mapbox.mapboxsdk.location.engine.LocationEngineRequest;
import com.mapbox.mapboxsdk.location.engine.LocationEngineResult;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.torsaro.CompassView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.realm.ObjectChangeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Provider;

import kotlin.Pair;
import kotlin.Triple;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static org.greenrobot.eventbus.ThreadMode.MAIN;

/**
 * Implements the presenter's view contract and every listener interface the map needs. The
 * listeners are registered only in initMapboxMap, so none of these callbacks fire before the map
 * is ready.
 */
public class LoistoMapFragment extends BasicMapFragment implements MapView,
    MapboxMap.OnMarkerClickListener,
    MapboxMap.OnMapClickListener,
    MapboxMap.OnMapLongClickListener,
    MapboxMap.OnFlingListener,
    MapboxMap.OnCameraMoveListener,
    MapboxMap.OnMoveListener {

    @Inject UserLocationProvider            locationProvider;
    @Inject LocationEngine                  locationEngine;
    @Inject PermissionManager               permissionManager;
    /**
     * A fresh builder is taken from this provider on every style load. onMapStyleLoaded uses it to
     * build a bookmarksLayerManager bound to that map and that style.
     */
    @Inject Provider<MapComponent.Builder>  mapComponentProvider;
    @Inject MapPresenter                    presenter;
    @Inject HarbourLayerManager             harbourLayerManager;
    @Inject AISLayerManager                 aisLayerManager;
    @Inject MapStyleManager                 mapStyleManager;
    @Inject ApiManager                      apiManager;
    @Inject RealmDatabaseManager            realmDatabaseManager;
    @Inject NavigationManager               navigationManager;
    @Inject LocationReporter                locationReporter;
    @Inject RouteReporter                   routeReporter;
    @Inject MapManager                      mapManager;
    @Inject AISManager                      aisManager;
    @Inject BookmarksViewModel              bookmarksViewModel;
    @Inject WeatherManager                  weatherManager;
    @Inject CoastalReporter                 coastalReporter;
    @Inject OnlineMapStyleReporter          onlineMapStyleReporter;
    @Inject TrackManager                    trackManager;
    @Inject TrackLayerManager               trackLayerManager;
    @Inject RealmDatabaseManager            dbManager;
    @Inject POILayerManager                 poiLayerManager;
    @Inject OfflineStylesManager            offlineStylesManager;
    @Inject PoiLayerMapManager              poiMapManager;
    @Inject Gson                            gson;
    @Inject Base64BitmapDecoder             base64BitmapDecoder;

    private final EventBusLifecycle eventBusLifecycle = EventBusLifecycleKt.subscribeToDefaultEventBus(this);

    public static final String TAG = "LoistoMapFragment";

    /**
     * Set in onAttach only when the context is an Activity. It is used for toasts, dialogs, shared
     * preferences, the application object and finish().
     */
    Activity activity;
    /**
     * Loaded once in onCreate and reused each time the tracking button must blink because there is
     * no GPS fix.
     */
    Animation blinkAnimation;

    /**
     * Null until onMapReady stores it. Methods that dereference it directly, such as
     * updateMapBasedOnSettings and onStopNavigationEvent, assume the map is already ready.
     */
    public MapboxMap mapboxMap;

    /**
     * Rebuilt in onMapStyleLoaded for each new style and assigned before currentStyle emits.
     * Because of that order, the bookmark pipelines in onCreate always reach the manager for the
     * style that triggered them.
     */
    private BookmarksLayerManager       bookmarksLayerManager;
    /**
     * Created in initMapboxMap. removeCourseVector and updateCourseVector return early while it is
     * still null.
     */
    private CourseVectorManager         courseVectorManager;

    // View controls
    private CompassView                 compass;
    private CompassManager              compassManager;
    private CompassCardView             compassCardView;
    private FloatingActionButton        compassButton;
    private TrackCardView               trackCardView;
    private TextView                    zoomLevelTextView;
    private View                        topBarLayout;
    private ImageView                   changeLocationTrackingImageView;
    private TextView                    bearingTextView;
    private TextView                    speedTextView;
    private TextView                    tripMeter;
    private View                        tripMeterLayout;
    private LocationCardView            locationCard;
    private NavigationCardView          navigationCardView;
    private NavigationCollapsedCardView navigationCollapsedCard;
    private WaypointCardView            waypointCardView;
    private RouteCardView               routeCard;

    private ImageView startPin;
    private ImageView endPin;

    /**
     * Created in initMapboxMap once the map is ready. restoreState checks it for null and defers
     * the route refresh through restoreRouteOnMap.
     */
    private RouteManager routeManager;

    private Settings settings;
    /**
     * Refreshed from settings in updateMapBasedOnSettings. When true, the zoom label is shown and
     * every location fix also shows a toast.
     */
    private boolean isDebugMode = false;
    /**
     * Set by restoreState and consumed once in onMapReady, so a restore requested before the map
     * exists still refreshes the route.
     */
    private boolean restoreRouteOnMap = false;
    private MarkerViewManager markerViewManager;
    private LocationLayer locationLayer;
    /**
     * Holds the subscriptions made in onCreate. Only onDestroy clears it, so they last for the
     * whole fragment instance, including configuration changes while the instance is retained.
     */
    private final CompositeDisposable fragmentDestroyedDisposable = new CompositeDisposable();
    /**
     * Holds the subscriptions made in onResume and its bind helpers. onPause clears it, and
     * clearing runs their doFinally steps, so tracks stop on every pause.
     */
    private final CompositeDisposable fragmentPausedDisposable = new CompositeDisposable();
    /**
     * True between onResume and onPause. It gates the AIS and bookmark pipelines and feeds
     * hasUnpaused.
     */
    private final BehaviorSubject<Boolean> fragmentResumedSubject = BehaviorSubject.createDefault(false);
    /**
     * The four flag subjects below are pushed by onSettingsChanged. Their defaults keep the layers
     * off until settings arrive.
     */
    private final BehaviorSubject<Boolean> aisEnabledSubject = BehaviorSubject.createDefault(false);
    /**
     * Pushed by onCameraMove with each camera zoom. The AIS pipeline compares it to
     * AISLayerManager.MIN_VESSELS_ZOOM_LEVEL.
     */
    private final BehaviorSubject<Double> zoomLevelSubject = BehaviorSubject.createDefault(0.0);
    private final BehaviorSubject<Boolean> tracksEnabledSubject = BehaviorSubject.createDefault(false);
    /**
     * Has no default value, so firstElement in bindShareTutorial waits for a real fix. Afterwards
     * it replays the latest fix to each new subscriber.
     */
    private final BehaviorSubject<Location> locationSubject = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> locationLayerEnabledSubject = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Boolean> routeLayerEnabledSubject = BehaviorSubject.createDefault(false);
    /**
     * Kept so that rebinding can remove the previous subscription from fragmentPausedDisposable.
     * CompositeDisposable.remove also disposes it, so only one tracks subscription draws at a
     * time.
     */
    private Disposable bindDrawingOfTracksDisposable;
    /**
     * Same rebinding rule as the tracks disposable, applied to the POI layer pipelines in
     * bindLayerDrawing.
     */
    private Disposable bindDrawingOfLayersDisposable;
    /**
     * Prevents a second share launch while one is pending. The activity result callback clears it,
     * and so does the cancelled-animation branch when the boat is off-centre.
     */
    private boolean launchingShareActivity = false;

    public LoistoMapFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other Context type leaves activity unchanged, and it may still be null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Injection runs before super.onCreate and before the presenter, the managers and the
        // subjects below are used. Only a MainActivity host supplies the component.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getActivityComponent()
                    .inject(this);
        }
        super.onCreate(savedInstanceState);
        // Keeps the animation loaded once, so later calls reuse the same instance.
        if (blinkAnimation == null) {
            blinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        }

        // This will ensure that the Fragment is not destroyed upon config changes
        setRetainInstance(true);
        // Registers the view before any presenter resume, pause or toggle call reaches it.
        presenter.setView(this);
        // Starts refreshing chart data. When that finishes, it may show the update notice.
        updateOfflineMapsFromServer();

        // Combines the AIS switch, the resumed flag and the zoom level into one on/off value that
        // is true only when all three hold. Debouncing for 500 ms lets rapid zooming or
        // pause/resume flicker settle first. distinctUntilChanged makes aisManager start or stop
        // only on real transitions. For example, with AIS enabled and the fragment resumed,
        // zooming past the minimum level emits true once, 500 ms after the zoom stops changing.
        // doFinally turns AIS off when onDestroy disposes the chain.
        Disposable aisFeaturesDisposable = Observable.combineLatest(
            aisEnabledSubject, fragmentResumedSubject, zoomLevelSubject,
            (enabled, resumed, zoom) -> enabled && resumed && zoom >= AISLayerManager.MIN_VESSELS_ZOOM_LEVEL)
            .debounce(500, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> setAisEnabled(false))
            .subscribe(this::setAisEnabled);
        fragmentDestroyedDisposable.add(aisFeaturesDisposable);
        // Reports the nautical style, which getMapAsync applies as the initial style.
        onlineMapStyleReporter.report(MapStyle.NAUTICAL);

        // The first two pipelines redraw bookmarked locations or routes whenever their data, the
        // style or the flags change, but only while the layer is enabled and the fragment is
        // resumed. The filter drops the false cases, so disabling a layer does not clear what was
        // drawn. The last two pipelines set layer visibility from the flag alone. Including
        // currentStyle makes visibility reapply after every style load. Every pipeline waits for
        // the first style emission, and bookmarksLayerManager exists by then.
        fragmentDestroyedDisposable.addAll(
            Observable.combineLatest(
                locationLayerEnabledSubject, fragmentResumedSubject, currentStyle, bookmarksViewModel.getLocationsObservable(),
                (enabled, resumed, style, locations) -> new Pair<>(enabled && resumed, locations))
                .filter(Pair::getFirst)
                .map(Pair::getSecond)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(locations -> bookmarksLayerManager.drawLocations(locations)),
            Observable.combineLatest(
                routeLayerEnabledSubject, fragmentResumedSubject, currentStyle, bookmarksViewModel.getRoutesObservable(),
                (enabled, resumed, style, routes) -> new Pair<>(enabled && resumed, routes))
                .filter(Pair::getFirst)
                .map(Pair::getSecond)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(routes -> bookmarksLayerManager.drawRoutes(routes)),
            Observable.combineLatest(
                locationLayerEnabledSubject, fragmentResumedSubject, currentStyle,
                (enabled, resumed, style) -> enabled)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enabled -> bookmarksLayerManager.setLocationLayerVisible(enabled)),
            Observable.combineLatest(
                routeLayerEnabledSubject, fragmentResumedSubject, currentStyle,
                (enabled, resumed, style) -> enabled)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enabled -> bookmarksLayerManager.setRouteLayerVisible(enabled))
        );
    }

    /**
     * Goes through getMapAsync, so it runs only once the map exists, even if the debounced AIS
     * value arrives earlier. Layer visibility is applied to the style once that style has loaded.
     */
    private void setAisEnabled(boolean enabled) {
        mapView.getMapAsync(map -> {
            if (enabled) {
                aisManager.start();
            } else {
                aisManager.stop();
            }
            map.getStyle(style -> aisLayerManager.setAISLayerVisible(style, enabled));
        });
    }

    /**
     * The continuation ignores the task's result and only schedules the notice check. Posting to
     * the root view moves the check onto the UI thread. If the view does not exist yet, the check
     * is skipped for this run.
     */
    private void updateOfflineMapsFromServer() {
        offlineStylesManager.updateCharts();
        offlineStylesManager.getOfflineMapsData()
            .continueWith(task -> {
                View rootView = getView();
                if (rootView != null) {
                    rootView.post(this::showUpdateNoticeIfRequired);
                }
                return null;
            });
    }

    /**
     * Keeps one counter per chart identifier in a private preferences file. A chart that needs an
     * update and has a count of 0 or 1 triggers the dialog and increments its count, so the notice
     * appears at most twice per pending update. For example, count 0 shows the notice and stores
     * 1, count 1 shows it and stores 2, and count 2 stays silent. A chart that needs no update is
     * reset to 0, so a later pending update shows the notice again. One dialog covers all charts.
     */
    private void showUpdateNoticeIfRequired() {
        final String PREFERENCES_FILE_NAME = "com.welrovel.loisto.mapupdatenotifications";
        SharedPreferences prefs = activity.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        boolean showNoticeDialog = false;
        List<Chart> charts = dbManager.getCharts();
        for (Chart chart : charts) {
            String key = chart.getIdentifier();
            int count = prefs.getInt(key, 0);
            if (chart.isUpdateRequired()) {
                if (count <= 1) {
                    showNoticeDialog = true;
                    prefsEditor.putInt(key, count + 1);
                }
            } else {
                prefsEditor.putInt(chart.getIdentifier(), 0);
            }
        }
        // apply() writes the counters in the background before the dialog shows. The counts
        // therefore advance even if the dialog is dismissed at once.
        prefsEditor.apply();
        if (showNoticeDialog) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle(R.string.offline_map_update_prompt_title);
            alertDialog.setMessage(R.string.offline_map_update_prompt_message);
            alertDialog.setPositiveButton("OK", null);
            AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
        final ViewGroup container,
        final Bundle savedInstanceState) {

        // The layout must contain custom_map_view, change_layers_button and the views that
        // initViews looks up.
        View rootView = inflater.inflate(R.layout.fragment_custom_map, container, false);

        this.mapView = rootView.findViewById(R.id.custom_map_view);
        // The map view must receive onCreate with the saved state before getMapAsync is called.
        mapView.onCreate(savedInstanceState);
        // Resetting the flag lets the onMapReady guard accept the callback for this new map view.
        mapViewIsDestroyed = false;

        settings = realmDatabaseManager.getSettings();

        // Setup the view controls
        initViews(rootView);

        // Get map asynchronously
        getMapAsync();

        // Toggle the map style
        rootView.findViewById(R.id.change_layers_button)
                .setOnClickListener(v -> presenter.toggleMapStyle());

        // The presenter decides the next orientation state and calls back setOrientationState.
        changeLocationTrackingImageView.setOnClickListener(v ->
                presenter.toggleOrientationState());

        return rootView;
    }

    private void initViews(View v) {
        zoomLevelTextView = v.findViewById(R.id.zoom_level_text_view);
        topBarLayout = v.findViewById(R.id.topBarLayout);
        tripMeter = v.findViewById(R.id.trip_meter_text);
        tripMeterLayout = v.findViewById(R.id.trip_meter_layout);
        bearingTextView = v.findViewById(R.id.map_top_bar_bearing_text_view);
        speedTextView = v.findViewById(R.id.map_top_bar_speed_text_view);
        changeLocationTrackingImageView = v.findViewById(R.id.change_map_direction_button);
        // Shows a speed of zero in the display unit until the presenter reports a real speed.
        speedTextView.setText(mapManager.getSpeed(0));
        navigationCollapsedCard = v.findViewById(R.id.activity_main_navigation_collapsed_view);
        navigationCardView = v.findViewById(R.id.activity_main_navigation_view);
        routeCard = v.findViewById(R.id.activity_main_route_card_view);
        waypointCardView = v.findViewById(R.id.activity_main_waypoint_card_view);
        locationCard = v.findViewById(R.id.activity_main_location_card_view);
        compassCardView = v.findViewById(R.id.activity_main_compass_card_view);
        trackCardView = v.findViewById(R.id.activity_main_track_card_view);
        startPin = v.findViewById(R.id.startPin);
        endPin = v.findViewById(R.id.endPin);
        compass = v.findViewById(R.id.compass);
        compassButton = v.findViewById(R.id.compassButton);
        View dragLayout = v.findViewById(R.id.dragLayout);

        // Compass manager
        compassManager = new CompassManager(dragLayout, startPin, endPin, compass);

        // The compass starts hidden, with its pins removed and only the floating button showing.
        hideCompass();

        compassCardView.setCloseListener(view -> hideCompass());

        // Show distance and bearing between the pins
        compassManager.setListener((start, end) -> {
            String distance = mapManager.getDistanceFromTo(start, end);
            String bearing = mapManager.getBearing(start, end);
            compassCardView.setNumbers(distance, bearing);
        });

        // Show compass
        compassButton.setOnClickListener(view -> {
            if (compassCardView.getVisibility() == View.GONE) {
                showCompass();
            }
        });

        VesselCardViewBinding vesselCardBinding = VesselCardViewBinding.bind(v.findViewById(R.id.activity_main_vessel_card_view));
        // ViewModelProvider(this) is scoped to the fragment, so collapseCards, trySelectVessel,
        // the AIS handler and onSettingsChanged all get this same VesselCardViewModel instance.
        VesselCardViewModel vesselCardViewModel = new ViewModelProvider(this).get(VesselCardViewModel.class);
        vesselCardBinding.setViewModel(vesselCardViewModel);
        vesselCardBinding.setLifecycleOwner(this);
        RecyclerView vesselDataRecyclerView = vesselCardBinding.vesselDataRecyclerView;
        vesselDataRecyclerView.setAdapter(new VesselDataAdapter(this, vesselCardViewModel));
        final GridLayoutManager vesselDataLayoutManager = (GridLayoutManager) vesselDataRecyclerView.getLayoutManager();
        // The status and data-updated rows span up to two columns, and every other row spans one.
        // For example, with 3 columns those two rows take 2 columns, and with 1 column they take
        // 1.
        vesselDataLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == VesselDataAdapter.Property.STATUS.getIndex()
                    || position == VesselDataAdapter.Property.DATA_UPDATED.getIndex()
                    ? Math.min(vesselDataLayoutManager.getSpanCount(), 2) : 1;
            }
        });
        // Recomputes the column count on every layout pass as the measured width in pixels divided
        // by 1000, rounded up, with a minimum of 1. For example, width 1080 gives 2 columns, 720
        // gives 1, and 0 gives max(0, 1) = 1. The count is written back only when it changes,
        // which avoids extra relayouts.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int spanCount = vesselDataLayoutManager.getSpanCount();
            @Override
            public void onGlobalLayout() {
                int newSpanCount = Math.max((int) Math.ceil(v.getMeasuredWidth() / (double) 1000), 1);
                if (newSpanCount != spanCount) {
                    spanCount = newSpanCount;
                    vesselDataLayoutManager.setSpanCount(newSpanCount);
                }
            }
        });
    }

    private void hideCompass() {
        compassManager.hidePins();
        compassCardView.setVisibility(View.GONE);
        compassButton.show();
    }

    private void showCompass() {
        compassManager.showPins();
        compassCardView.setVisibility(View.VISIBLE);
        compassButton.hide();
    }

    /**
     * All map setup is deferred until the map object exists. Style-dependent work waits further,
     * for onMapStyleLoaded.
     */
    private void getMapAsync() {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                if (activity == null || mapViewIsDestroyed) {
                    // Due asynchronous access it is possible that the Fragment has been destroyed and this is no longer
                    // valid, so just return if this is the case.
                    return;
                }

                // Keep a reference to mapboxMap
                LoistoMapFragment.this.mapboxMap = mapboxMap;

                // Set up the map UI
                mapboxMap.setStyle(mapStyleManager.getMapStyleUrl(MapStyle.NAUTICAL),
                    LoistoMapFragment.this::onMapStyleLoaded);

                // Creates routeManager, the location layer and the course-vector manager, and
                // registers this fragment's listeners.
                initMapboxMap();

                // restoreState may set this before the map is ready. routeManager only exists after
                // initMapboxMap, so the route refresh is deferred until now.
                if (restoreRouteOnMap) {
                    restoreRouteOnMap = false;
                    updateRouteOnMap();
                }

                // Fetch harbours
                fetchData();
            }

            // Rotation gestures follow the saved setting. The maximum zoom of 16 is the same level
            // at which onMarkerClick stops zooming in and treats a marker tap as a map tap.
            private void initMapboxMap() {
                // Compass manager
                compassManager.initMap(mapboxMap);
                courseVectorManager = new CourseVectorManager(
                    mapboxMap, ContextCompat.getColor(getContext(), R.color.red));
                locationLayer = new LocationLayer(getContext(), mapboxMap, R.drawable.ic_boat);
                mapboxMap.getUiSettings().setRotateGesturesEnabled(realmDatabaseManager.getSettings().isMapRotationEnabled());
                mapboxMap.getUiSettings().setCompassEnabled(false);
                mapboxMap.setMaxZoomPreference(16);

                // Map Markers
                markerViewManager = new MarkerViewManager(mapView, mapboxMap);
                // RouteManager receives this fragment as its view, along with the navigation
                // manager and the default EventBus. It owns the route markers that the card logic
                // reads.
                routeManager = new RouteManager(mapView, mapboxMap,
                    mapView.getContext(),
                    markerViewManager,
                    LoistoMapFragment.this,
                    navigationManager, EventBus.getDefault(), (LoistoApplication) activity.getApplication());

                // Register map listeners
                mapboxMap.addOnFlingListener(LoistoMapFragment.this);
                mapboxMap.addOnMoveListener(LoistoMapFragment.this);
                mapboxMap.addOnMapClickListener(LoistoMapFragment.this);
                mapboxMap.addOnMapLongClickListener(LoistoMapFragment.this);
                mapboxMap.addOnCameraMoveListener(LoistoMapFragment.this);
                mapboxMap.setOnMarkerClickListener(LoistoMapFragment.this);

                UiSettings uiSettings = mapboxMap.getUiSettings();
                uiSettings.setAttributionEnabled(false);
                uiSettings.setLogoEnabled(false);
            }

            // If the harbour request fails, falls back to the harbours cached in the database.
            // Drawing waits for the style to load.
            private void fetchData() {
                // Request harbours
                apiManager.getHarbours()
                    .continueWith(task -> {
                        mapboxMap.getStyle(style -> {
                            List<Harbour> harbourList = task.isFaulted() ?
                                realmDatabaseManager.getHarbours() :
                                task.getResult();
                            harbourLayerManager.drawHarbours(style, harbourList);
                        });
                        return null;
                    });
            }
        });
    }

    /**
     * Reads the settings again and applies them: debug zoom label, harbour visibility, trip meter,
     * speed label and rotation gestures. It dereferences mapboxMap directly, so callers must run
     * after the map is ready.
     */
    private void updateMapBasedOnSettings() {
        settings = realmDatabaseManager.getSettings();
        isDebugMode = settings.isDebugMode();
        if (isDebugMode) {
            zoomLevelTextView.setVisibility(View.VISIBLE);
            // The localised zoom label and the zoom value are joined with no separator.
            zoomLevelTextView.setText(String.format("%s%s",
                getString(R.string.zoom), this.mapboxMap.getCameraPosition().zoom));
        } else {
            zoomLevelTextView.setVisibility(View.GONE);
        }

        mapboxMap.getStyle(style -> {
            // Harbours are drawn or removed according to mapManager.shouldShowHarbours for the
            // current map.
            if (mapManager.shouldShowHarbours(mapboxMap)) {
                harbourLayerManager.drawHarbours(style, realmDatabaseManager.getHarbours());
            } else {
                harbourLayerManager.removeHarbours(style);
            }
        });

        tripMeterLayout.setVisibility(settings.isTripMeterVisible() ? View.VISIBLE : View.GONE);
        // Resets the speed label so a change of speed unit shows at once.
        this.speedTextView.setText(mapManager.getSpeed(0));
        this.mapboxMap.getUiSettings().setRotateGesturesEnabled(realmDatabaseManager.getSettings().isMapRotationEnabled());

        // Redraws the dashed line to the active waypoint, because style or settings changes may
        // have cleared or changed it.
        if (navigationManager.isNavigationActive()){
            drawBoatDashedLine(locationProvider.getLastLocation());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the AIS and bookmark pipelines. The AIS pipeline applies after its 500 ms
        // debounce.
        fragmentResumedSubject.onNext(true);
        presenter.resume();
        // Feeds the current settings through the same handler as a real change, so every flag
        // subject and the speed unit match the stored settings on each resume.
        onSettingsChanged(new RealmDatabaseManager.SettingsChangedEvent(dbManager.getSettings()));

        // Pairs each distinct tracks setting with hasUnpaused, which comes from
        // ReactiveKt.havePassedInOrder over the distinct resumed values with the sequence true,
        // false, true. The second value is passed to setTracksEnabled as "returning", and
        // trackManager.start receives its negation. When onPause clears the composite, doFinally
        // stops tracks and hides the layer.
        Disposable disposable = Observable.combineLatest(
            tracksEnabledSubject.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread()),
            hasUnpaused,
            Pair::new)
            .doFinally(() -> setTracksEnabled(false, false))
            .subscribe(pair -> {
                boolean enabled = pair.getFirst();
                boolean returning = pair.getSecond();
                setTracksEnabled(enabled, returning);
            });
        fragmentPausedDisposable.add(disposable);
        // The three bind calls belong to fragmentPausedDisposable, so they are made again on every
        // resume.
        bindDrawingOfTracks();
        bindShareTutorial();
        bindLayerDrawing();
    }

    /**
     * Waits for the first location fix after each resume. Because locationSubject replays its
     * latest fix, any resume after a fix has been received triggers the check at once.
     */
    private void bindShareTutorial() {
        Disposable disposable = locationSubject
            .firstElement()
            .subscribe(__ -> maybeShowShareLocationTutorial());
        fragmentPausedDisposable.add(disposable);
    }

    /**
     * Posts the tutorial event only when a camera exists and the application reports that the
     * tutorial has not been completed.
     */
    private void maybeShowShareLocationTutorial() {
        if (!isShareFunctionAvailable()) {
            return;
        }

        LoistoApplication app = (LoistoApplication) activity.getApplication();
        if (app.isShareTutorialCompleted()) {
            return;
        }

        EventBus.getDefault().post(new MainActivity.ShowShareTutorialEvent());
    }

    /**
     * Runs after the map is ready. trackManager starts or stops, and the track layer's visibility
     * is set on the loaded style.
     */
    private void setTracksEnabled(boolean hasTracks, boolean returning) {
        mapView.getMapAsync(map -> {
            if (hasTracks) {
                trackManager.start(!returning);
            } else {
                trackManager.stop();
            }
            map.getStyle(style -> trackLayerManager.setTrackLayerVisible(style, hasTracks));
        });
    }

    /**
     * Called from onResume and from each style load. Drawing waits for the map and the style, so
     * tracks emitted before a style exists are drawn once one loads.
     */
    private void bindDrawingOfTracks() {
        if (bindDrawingOfTracksDisposable != null) {
            fragmentPausedDisposable.remove(bindDrawingOfTracksDisposable);
        }
        bindDrawingOfTracksDisposable = trackManager.getTracks().subscribe(
                tracks -> mapView.getMapAsync(map -> map.getStyle(style -> trackLayerManager.drawTracks(style, tracks)))
        );
        fragmentPausedDisposable.add(bindDrawingOfTracksDisposable);
    }

    private void bindLayerDrawing() {
        if (bindDrawingOfLayersDisposable != null) {
            fragmentPausedDisposable.remove(bindDrawingOfLayersDisposable);
        }
        // Maps layer ids to base64 icons. distinctUntilChanged means icons are decoded again only
        // when the id-to-icon map changes. Collectors.toMap throws when two layers share an id or
        // an icon is null.
        Observable<Map<String, Bitmap>> bitmapsObservable = poiLayerManager.getLayers()
            .map(layers -> layers.stream().collect(Collectors.toMap(PoiLayer::getId, PoiLayer::getIcon)))
            .distinctUntilChanged()
            .map(icons -> icons.entrySet().stream().<Map<String, Bitmap>>collect(
                () -> new HashMap<String, Bitmap>(),
                (map, entry) -> {
                    // Blank icons and icons that decode to null are left out of the map, so
                    // drawLayers receives no bitmap for those ids.
                    String base64 = entry.getValue();
                    if (base64.isBlank()) {
                        return;
                    }
                    // Decoding runs on the computation scheduler set just below. The value 480 is
                    // passed through to the decoder unchanged.
                    Bitmap bitmap = base64BitmapDecoder.decodeBitmapFromBase64(base64, 480);
                    if (bitmap != null) {
                        map.put(entry.getKey(), bitmap);
                    }
                },
                Map::putAll)
            ).subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread());
        // The first subscription initialises the POI manager for each style. The second redraws
        // whenever the layers, the style or the decoded icons change, and waits until all three
        // have emitted. The drawing path is re-posted to the main thread by observeOn, so for a
        // style emitted on the main thread, initialize runs before drawLayers.
        bindDrawingOfLayersDisposable = new CompositeDisposable(
            currentStyle.subscribe(poiMapManager::initialize),
            Observable.combineLatest(
                poiLayerManager.getLayers(), currentStyle, bitmapsObservable,
                Triple::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> poiMapManager.drawLayers(t.component2(), t.component1(), t.component3()))
        );
        fragmentPausedDisposable.add(bindDrawingOfLayersDisposable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns the AIS and bookmark redraw pipelines off. The AIS switch-off arrives after the
        // debounce.
        fragmentResumedSubject.onNext(false);
        presenter.pause();
        // Disposes every resume-scoped subscription. This runs the tracks doFinally and stops the
        // share-tutorial wait.
        fragmentPausedDisposable.clear();
    }

    @Override
    public void setOrientationState(final MapOrientationState state) {
        // The button can be null if the presenter calls before onCreateView.
        if (changeLocationTrackingImageView != null) {
            changeLocationTrackingImageView.setImageResource(MapOrientationStateKt.icon(state));
        }

        // The tracking button blinks only while there is no GPS fix.
        if (state == MapOrientationState.NO_GPS) {
            startTrackingButtonBlinkingAnimation();
        } else {
            stopTrackingButtonBlinkingAnimation();
        }

        // Whether tilt gestures are allowed depends on the orientation state.
        boolean tilt = MapOrientationStateKt.tilt(state);

        mapView.getMapAsync(map -> {
            // The boat icon is hidden without a GPS fix. The change is applied once the style is
            // available.
            map.getStyle(style -> locationLayer.setVisible(state != MapOrientationState.NO_GPS));
            map.getUiSettings().setTiltGesturesEnabled(tilt);
        });
    }

    private void startTrackingButtonBlinkingAnimation() {
        // Starting only when no animation is attached means repeated NO_GPS calls do not restart
        // the blink.
        if (changeLocationTrackingImageView != null &&
            changeLocationTrackingImageView.getAnimation() == null) {
            changeLocationTrackingImageView.startAnimation(blinkAnimation);
        }
    }

    private void stopTrackingButtonBlinkingAnimation() {
        if (changeLocationTrackingImageView != null) {
            changeLocationTrackingImageView.clearAnimation();
        }
    }

    /*
     * Map location listener
     */
    private void onLocationChanged(Location location) {
        // Every fix is logged. In debug mode it is also shown as a long toast.
        Log.v(TAG, String.format("onMyLocationChange(): location was '%s' and mapboxMap was '%s'",
            location, mapboxMap));
        if (this.activity != null && isDebugMode) {
            Toast.makeText(activity, String.format("location was '%s' and mapboxMap was '%s'",
                location, mapboxMap), Toast.LENGTH_LONG).show();
        }

        // Fixes that arrive before the map is ready are dropped entirely, including those for
        // tracks and the coastal report.
        if (location == null || mapboxMap == null) {
            return;
        }

        // Fans each fix out to the presenter (camera, speed, navigation), the location subject
        // (share tutorial), the track recorder and the coastal reporter.
        presenter.onLocationChanged(UserLocationMapper.map(location));
        locationSubject.onNext(location);
        trackManager.setLocation(location);
        coastalReporter.report(location);
    }

    @Override
    public void startListeningLocation() {
        // Uses locationRequest (2000 ms interval, fastest 200 ms, high accuracy). Results go to
        // locationListener.
        locationEngine.requestLocationUpdates(locationRequest, locationListener, null);
    }

    @Override
    public void stopListeningLocation() {
        // Removes the same callback instance that was registered, so updates stop.
        locationEngine.removeLocationUpdates(locationListener);
    }

    @Override
    public void showSearchingLocationMessage() {
        Toast.makeText(activity, R.string.searching_your_loc, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setBoatLocationAndBearingToMap(final UserLocation boatLocation,
                                               double currentBoatBearing) {
        // Position and bearing are applied to the location layer once the style is available.
        mapView.getMapAsync(map -> {
            map.getStyle(style -> {
                locationLayer.setLocation(boatLocation.getLocation());
                locationLayer.setBearing((float) currentBoatBearing);
            });
        });
    }

    @Override
    public void updateMapCameraLocation(Coordinate location, double mapBearing,
                                        Double mapZoom, Double mapTilt) {
        // Animates over 1000 ms with no completion callbacks. A null zoom or tilt keeps the
        // current camera value.
        zoomCameraLocation(
            location.getLatLng(),
            mapBearing,
            mapZoom,
            mapTilt,
            1000,
            null,
            null);
    }

    @Override
    public void setSpeed(double speedInMetersPerSecond) {
        // The speed is narrowed to float before mapManager formats it in the current unit.
        this.speedTextView.setText(mapManager.getSpeed((float) speedInMetersPerSecond));
    }

    @Override
    public void setBoatBearingInformation(Double boatBearing) {
        // A null bearing shows the placeholder text instead of a number.
        if (boatBearing != null) {
            this.bearingTextView.setText(mapManager.formatBearing(boatBearing));
        } else {
            this.bearingTextView.setText(R.string.no_bearing);
        }
    }

    @Override
    public void setTripMeterDistance(double newTripMeterValue) {
        this.tripMeter.setText(mapManager.getDistance(newTripMeterValue));
    }

    @Override
    public void requestLocationPermission() {
        // Without permission, the request goes to the activity, and the result arrives later as a
        // LocationPermissionEvent. With permission already granted, the presenter is told
        // directly.
        if (! permissionManager.isLocationPermissionGranted()) {
            permissionManager.requestLocationPermission(activity);
        } else {
            presenter.setLocationAllowed(true);
        }
    }

    @Override
    public void suggestUserToTurnOnGPS() {
        Toast.makeText(activity, R.string.notification_enable_gps, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setMapOnlineStyle(MapStyle mapStyle) {
        // The style URL is resolved before the map callback, so the comparison below uses this
        // exact string.
        final String mapStyleUrl = mapStyleManager.getMapStyleUrl(mapStyle);
        mapView.getMapAsync(map -> {
            Style currentStyle = map.getStyle();
            // Returns early when the map already shows this URL. Choosing the same style again
            // therefore does not reload it and reset the layers, and does not report it again.
            if (currentStyle != null && currentStyle.getUri().equals(mapStyleUrl)) {
                return;
            }

            Log.i(TAG, String.format("Changing to online style: %s", mapStyle.name()));
            map.setStyle(
                mapStyleUrl,
                LoistoMapFragment.this::onMapStyleLoaded
            );

            // The style change is reported only when a new style was actually requested.
            onlineMapStyleReporter.report(mapStyle);
        });
    }

    @Override
    public void setMapOfflineStyle(OfflineMap offlineMap) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Reads the style JSON from the app assets. A detached fragment or a missing asset returns
        // without changing the style.
        String json = offlineMap.getAsset(context.getAssets());
        if (json == null) {
            return;
        }
        mapView.getMapAsync(map -> {
            Style currentStyle = map.getStyle();
            // The style JSON text is compared, so an offline style that is already showing is not
            // reloaded.
            if (currentStyle != null && currentStyle.getJson().equals(json)) {
                return;
            }

            Log.i(TAG, String.format("Changing to offline style: %s", offlineMap.getName()));
            // Loading from JSON also ends in onMapStyleLoaded, which rebuilds the style-bound
            // layers.
            map.setStyle(new Style.Builder().fromJson(json),
                LoistoMapFragment.this::onMapStyleLoaded);
        });
    }

    @Override
    public void showChangingMapStyleIsNotPossible() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
            .setMessage(R.string.map_changing_map_style_is_not_possible)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    @Override
    public void updateMapMarkers() {
        // Closes any open card before the route is redrawn.
        collapseCards();
        mapView.getMapAsync(map -> {
            // Updates the stored map reference before routeManager is refreshed.
            this.mapboxMap = map;
            updateRouteOnMap();
        });
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        // At zoom 16 or above (the map's maximum), the tap is handled like a map tap at the
        // marker. Below that the map zooms in: under 15 by one level, otherwise straight to 16.
        // For example, 12.3 becomes 13.3 and 15.4 becomes 16.
        if (mapboxMap.getCameraPosition().zoom >= 16) {
            onMapClick(marker.getPosition());
        } else {
            zoomCameraLocation(marker.getPosition(), mapboxMap.getCameraPosition().bearing,
                    mapboxMap.getCameraPosition().zoom < 15 ? mapboxMap.getCameraPosition().zoom + 1 : 16, null, 1000,
                    null, null);
        }
        // Returning true consumes the marker tap in every case.
        return true;
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        // Any tap re-enables scrolling, which harbour and location cards turn off.
        mapManager.enableMapScrolling(mapboxMap);
        // A tap that closes the location card, the route card or the compass does only that.
        // Closing the vessel, navigation or track card does not consume the tap.
        if (collapseCards()) {
            return true;
        }

        PointF pixel = mapboxMap.getProjection().toScreenLocation(point);
        // Selectors are tried in priority order. The short-circuit || stops at the first one that
        // handles the tap. For example, a vessel drawn over a route opens the vessel card, not the
        // route.
        boolean handled = trySelectHarbour(pixel)
            || trySelectVessel(pixel)
            || trySelectUserVessel(pixel)
            || trySelectPoiFeature(pixel)
            || trySelectTrack(pixel)
            || trySelectLocation(pixel)
            || trySelectRoute(pixel);
        Log.d(TAG, String.format("onMapClick: point=%s handled=%b", CoordinateKt.toCoordinate(point).toLocalizedString(Locale.ROOT), handled));
        // The click is always consumed, whether or not a selector handled it.
        return true;
    }

    private boolean trySelectLocation(PointF pixel) {
        // Uses the first bookmarked location under the pixel. The posted event is handled by
        // onDisplayWaypointEvent in this fragment.
        List<com.welrovel.loisto.database.Location> candidates = bookmarksLayerManager.getLocations(pixel);
        if (candidates.isEmpty()) {
            return false;
        }
        com.welrovel.loisto.database.Location location = candidates.get(0);
        EventBus.getDefault().post(new OnDisplayLocationEvent(location));
        return true;
    }

    private boolean trySelectRoute(PointF pixel) {
        // Uses the first bookmarked route under the pixel. onDisplayRouteEvent in this fragment
        // handles the posted event.
        List<Route> candidates = bookmarksLayerManager.getRoutes(pixel);
        if (candidates.isEmpty()) {
            return false;
        }
        Route route = candidates.get(0);
        EventBus.getDefault().post(new OnDisplayRouteEvent(route));
        return true;
    }

    private boolean trySelectHarbour(PointF pixel) {
        // Deselect selected point of route if any
        if (waypointCardView.getWaypointMarker() != null) {
            waypointCardView.getWaypointMarker().selected(false);
            routeManager.updateLocationMarkerIcon(waypointCardView.getWaypointMarker());
            waypointCardView.closeCard();
        }

        // Detect harbour tapped
        RectF selectableArea = harbourLayerManager.getSelectableArea(pixel);
        // Queries only the harbour layer within the selectable rectangle around the pixel, and
        // takes the first feature found.
        List<Feature> features = mapboxMap.queryRenderedFeatures(selectableArea, "harbour-layer");
        if (!features.isEmpty()) {
            Feature feature = features.get(0);

            // The harbour is stored on the feature as JSON. It is parsed once for the selection
            // and again for the event.
            String getHarbourStr = feature.getStringProperty("getHarbour");
            harbourLayerManager.selectHarbour(mapboxMap.getStyle(), features, gson.fromJson(getHarbourStr, Harbour.class));
            LatLng location = getHarbourLocation(feature);
            // Scrolling stays off while the harbour card is open. onCloseHarbourViewEvent turns it
            // back on.
            mapManager.disableMapScrolling(mapboxMap);
            moveToLocation(CoordinateKt.toCoordinate(location), true);

            // Deselect selected point of route if any
            LocationMarkerView selectedMarker = locationCard.getMarker();
            if (selectedMarker != null) {
                selectedMarker.selected(false);
                routeManager.updateLocationMarkerIcon(selectedMarker);
            }

            // Open harbour card
            EventBus.getDefault().post(new OnDisplayHarbourDetailsEvent(gson.fromJson(getHarbourStr, Harbour.class)));
            // The forecast request runs after the card starts opening, and its result fills the
            // location card.
            mainViewContainer.showHarbourCardAnimated();

            // Get forecast
            getForecast(location);
            return true;
        }
        return false;
    }

    /**
     * A Point geometry is used as it is. Any other geometry uses the north-east corner of the
     * feature's bbox, so such features must carry a bbox.
     */
    LatLng getHarbourLocation(Feature feature) {
        Point point;
        if (feature.geometry() instanceof Point) {
            point = (Point) feature.geometry();
        } else {
            point = feature.bbox().northeast();
        }
        return new LatLng(point.latitude(), point.longitude());
    }

    void moveToLocation(final Coordinate location, final boolean isHarbour) {
        // The presenter decides the final camera. It receives the current bearing and zoom and
        // whether the target is a harbour.
        mapView.getMapAsync(map -> presenter.onMoveToLocation(
            location,
            map.getCameraPosition().bearing,
            map.getCameraPosition().zoom,
            isHarbour
        ));
    }

    /**
     * Collapse any card when the map is clicked
     * @return true if card was expanded
     */
    private boolean collapseCards() {
        // Checks run in a fixed order. The first three close one card and return true. The later
        // ones close what is open but still return false.
        if (locationCard.isExpanded()) {
            locationCard.collapse();
            routeManager.unselectSelectedMarker();
            return true;
        }

        if (routeCard.isExpanded()) {
            routeCard.closeCard();
            showCollapsedRoute();
            return true;
        }

        if (compassCardView.getVisibility() == View.VISIBLE) {
            hideCompass();
            return true;
        }

        // ViewModelProvider throws IllegalStateException for a fragment that is not attached,
        // hence the isAdded guard.
        if (isAdded()) {
            // Close Vessel Card if showing
            VesselCardViewModel viewModel = new ViewModelProvider(this).get(VesselCardViewModel.class);
            if (Objects.equals(viewModel.isExpanded().getValue(), true)) {
                viewModel.isExpanded().setValue(false);
            }
        }

        // Collapse navigation card
        if (navigationManager.isNavigationActive()) {
            navigationCardView.closeCard();
            navigationCollapsedCard.show();
        }

        if (trackCardView.getVisibility() == View.VISIBLE) {
            closeTrackCard();

        }

        return false;
    }

    @Override
    public boolean onMapLongClick(@NonNull LatLng point) {
        // Long presses are ignored during navigation. Returning false leaves the gesture
        // unconsumed.
        if (navigationManager.isNavigationActive()) {
            return false;
        }

        if (compassCardView.getVisibility() == View.VISIBLE) {
            hideCompass();
        }
        waypointCardView.closeCard();
        // Adds a waypoint at the pressed point. The refresh below then shows the location card for
        // one point or the route card for several.
        routeManager.addNewMarker(point);

        updateRouteOnMap();
        return true;
    }

    private boolean trySelectVessel(PointF pixel) {
        // Uses the first AIS target under the pixel and shows it in the vessel card, visible and
        // collapsed.
        List<Vessel> results = aisLayerManager.getAISTargets(mapboxMap, pixel);
        if (!results.isEmpty()) {
            Log.i(TAG, "Clicked on vessels: " + results);
            VesselCardViewModel viewModel = new ViewModelProvider(this).get(VesselCardViewModel.class);
            viewModel.isHidden().setValue(false);
            viewModel.isExpanded().setValue(false);
            viewModel.getVessel().setValue(results.get(0));
        }
        return !results.isEmpty();
    }

    private boolean trySelectUserVessel(PointF pixel) {
        // Tapping the boat icon opens the share screen only when the device has a camera.
        if (locationLayer.isInProximity(pixel) && isShareFunctionAvailable()) {
            startShareActivity();
            return true;
        }
        return false;
    }

    private boolean trySelectTrack(PointF pixel) {
        // A null uuid means no track is under the pixel.
        String uuid = trackLayerManager.findTrack(mapboxMap, pixel);
        if (uuid != null) {
            Log.i(TAG, String.format("Found track with uuid %s", uuid));
            selectTrack(uuid);
            return true;
        }
        return false;
    }

    private void selectTrack(String uuid) {
        trackCardView.setVisibility(View.VISIBLE);
        // The track is loaded from the database and shown in the track card.
        Track track = realmDatabaseManager.getTrack(uuid);
        trackCardView.setCurrentTrack(track, mapManager);
        // Acts only on callbacks whose changeSet is null and ignores those that carry a change
        // set. The camera then fits the track's points inside 128 px padding, with the top bar's
        // height added at the top and the card's height at the bottom. For example, a 100 px top
        // bar gives a top offset of 228.
        track.addChangeListener((Track t, ObjectChangeSet changeSet) -> {
            if (changeSet != null) {
                return;
            }
            int padding = 128;
            int topOffset = padding + topBarLayout.getHeight();
            int bottomOffset = padding + trackCardView.getHeight();
            presenter.onMapChange();
            mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds.Builder().includes(t.pointsAsLatLgns()).build(),
                padding, topOffset, padding, bottomOffset)
            );
            trackLayerManager.showStartEndMarkers(mapboxMap, t);
        });
    }

    /**
     * Registered at field initialisation, which is before the fragment is created, as the Activity
     * Result API requires. Any result clears the launch guard.
     */
    private final ActivityResultLauncher<Intent> shareActivity = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> launchingShareActivity = false);

    private void startShareActivity() {
        if (launchingShareActivity) {
            return;
        }
        launchingShareActivity = true;

        // Drops any map image left from an earlier share, so ShareActivity cannot pick up a stale
        // snapshot.
        EventBus.getDefault().removeStickyEvent(ShareActivity.MapImageLoadedEvent.class);
        mapView.getMapAsync(map -> {
            LatLng locationValue = locationLayer.getLocation();
            if (locationValue == null) {
                return;
            }
            // Centres the camera on the boat over 300 ms. The share screen opens when the
            // animation finishes. If the animation is cancelled, for example by a user gesture, it
            // opens only when the boat lies inside a square built by PointFKt.square around the
            // screen centre with size 100.
            zoomCameraLocation(locationValue, null, null, null, 300,
                () -> doStartShareActivity(locationValue), () -> {
                    // Animation was cancelled: start only if the boat
                    // is still near the screen centre.
                    Projection projection = map.getProjection();
                    PointF screenCenter = projection.toScreenLocation(projection.getVisibleRegion().latLngBounds.getCenter());
                    PointF boatLocation = projection.toScreenLocation(locationValue);
                    if (PointFKt.square(screenCenter, 100.0F).contains(boatLocation.x, boatLocation.y)) {
                        doStartShareActivity(locationValue);
                    } else {
                        launchingShareActivity = false;
                    }
                });
        });
    }

    private void doStartShareActivity(LatLng location) {
        // The snapshot completes asynchronously and is posted as a sticky event, so ShareActivity
        // can collect it even if it arrives after the activity starts.
        mapboxMap.snapshot(bitmap -> {
            EventBus.getDefault().postSticky(new ShareActivity.MapImageLoadedEvent(bitmap));
        });
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        // SINGLE_TOP reuses a ShareActivity already at the top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("share-coordinate", new Coordinate(location.getLatitude(), location.getLongitude()));
        shareActivity.launch(intent);
    }

    private boolean trySelectPoiFeature(PointF pixel) {
        // A null result means no POI feature is under the pixel.
        Pair<PoiLayer, Feature> result = poiMapManager.getAtPosition(mapboxMap, pixel);
        if (result == null) {
            return false;
        }
        List<Pair<String, String>> properties = new ArrayList<>();
        Locale locale = ConfigurationKt.getCurrentLocale(getResources().getConfiguration());
        Feature feature = result.component2();
        // Assumes the feature is a Point. Any other geometry fails the cast.
        Point point = (Point) feature.geometry();
        Coordinate coordinate = new Coordinate(point.latitude(), point.longitude());
        // The coordinate row is always first, followed by each feature property in map order.
        // getAsString throws for JSON objects, arrays and null values.
        properties.add(0, new Pair<>(getResources().getString(R.string.coordinates), coordinate.toLocalizedString(locale)));
        for (Map.Entry<String, JsonElement> entry : feature.properties().entrySet()) {
            properties.add(new Pair<>(entry.getKey(), entry.getValue().getAsString()));
        }
        List<String> descriptionParts = new ArrayList<>();
        descriptionParts.add(result.component1().getLayerNameSingular());
        String key = result.component1().getLayerNameKey();
        String name;
        // The layer names the property that holds the title. When the feature lacks it, the
        // singular layer name is used instead and a warning is logged.
        if (feature.hasProperty(key)) {
            name = feature.getStringProperty(key);
        } else {
            Log.w(TAG, String.format("Property named %s not found in feature properties", key));
            // Use the layer name as a fallback title
            name = result.component1().getLayerNameSingular();
        }
        EventBus.getDefault().post(new ShowPoiEvent(name, descriptionParts, properties));
        mainViewContainer.showPoiCardAnimated();
        return true;
    }

    private void getForecast(LatLng loc) {
        // Clears earlier weather before the request, so a slow reply cannot mix with stale data.
        weatherManager.clear();
        // On failure the location card shows that no forecast exists. Otherwise it shows the
        // formatted forecast list.
        apiManager.getForecast(loc, 48)
            .continueWith(task -> {
                if (task.isFaulted()) {
                    locationCard.noForecast();
                } else {
                    locationCard.setWeather(weatherManager.formatWeatherList(task.getResult().getForecast()));
                }
                return null;
            });
    }

    /**
     * Show collapsed location card
     */
    void showCollapsedLocationCard(LocationMarkerView marker) {
        // The forecast is fetched again for the marker's position each time the collapsed card is
        // shown.
        locationCard.showCollapsed(marker);
        getForecast(marker.getPosition());
    }

    /**
     * Hide the location card
     */
    void hideLocationCard() {
        // Hiding the card also undoes the scroll lock that openLocationCard sets.
        mapManager.enableMapScrolling(mapboxMap);
        locationCard.hide();
    }

    /**
     * Open location card showing full details
     */
    private void openLocationCard(LocationMarkerView marker) {
        // The expanded card locks map scrolling until it is collapsed or hidden.
        locationCard.showExpanded(marker);
        getForecast(marker.getPosition());
        moveToLocation(CoordinateMapper.map(marker.getPosition()), false);
        mapManager.disableMapScrolling(mapboxMap);
    }

    private void onWaypointMarkerClick(LocationMarkerView clickedMarker) {
        // An open route card is collapsed so the waypoint card has room.
        if (routeCard.isVisible()) {
            routeCard.collapse();
        }

        // With a waypoint card already open, the previous marker is always deselected first.
        if (waypointCardView.isVisible()) {
            // Deselect last selected marker
            waypointCardView.getWaypointMarker().selected(false);
            routeManager.updateLocationMarkerIcon(waypointCardView.getWaypointMarker());

            // When the card should hide for this marker, selection is not repeated. During
            // navigation the collapsed navigation card comes back, refreshed for the active
            // waypoint.
            if (waypointCardView.shouldHide(clickedMarker)) {
                if (navigationManager.isNavigationActive()) {
                    updateCollapsedNavigationCard(locationProvider.getLastLocation(),
                            routeManager.getActiveMarkerPosition());
                    navigationCollapsedCard.show();
                }
            } else {
                selectMarker(clickedMarker);
            }
        } else {
            // Without an open waypoint card, both navigation cards are closed before the marker is
            // selected.
            navigationCollapsedCard.closeCard();
            navigationCardView.closeCard();
            selectMarker(clickedMarker);
        }
    }

    private void selectMarker(LocationMarkerView clickedMarker) {
        // Name, ETA and distance are all computed from the current route points up to this marker.
        waypointCardView.showCard(clickedMarker, routeManager.getWaypointName(clickedMarker));
        waypointCardView.setETA(mapManager.getEstimatedDurationToWaypoint(routeManager.getRoutePoints(), clickedMarker));
        waypointCardView.setDistance(mapManager.getDistanceToWaypoint(routeManager.getRoutePoints(), clickedMarker));
        clickedMarker.selected(true);
        routeManager.updateLocationMarkerIcon(clickedMarker);
    }

    @Override
    public void startNavigation() {
        // routeManager switches to navigation mode before the collapsed card reads its active
        // waypoint.
        routeManager.startNavigation();
        showCollapsedNavigationCard(locationProvider.getLastLocation());
    }

    private void showCollapsedNavigationCard(UserLocation lastLocation) {
        drawBoatDashedLine(lastLocation);
        // The state is set before updateRouteOnMap runs, so its navigation branch hides the
        // location and route cards.
        navigationManager.setNavigationState(true);
        int activeMarkerPosition = routeManager.getActiveMarkerPosition();
        updateCollapsedNavigationCard(lastLocation, activeMarkerPosition);
        navigationCollapsedCard.show();
        routeManager.updateLocationMarkerIcon(activeMarkerPosition);
        updateRouteOnMap();
    }

    @Override
    public void collapseNavigationCard() {
        showCollapsedRoute();
    }

    private void showCollapsedRoute() {
        // Distance and ETA cover the whole current route.
        routeCard.showCollapsedCard(
            mapManager.getDistance(routeManager.getRoutePoints()),
            mapManager.getEstimatedDuration(routeManager.getRoutePoints()));
    }

    /**
     * Update routes on the map
     */
    private void updateRouteOnMap() {
        // Refreshes the markers and recomputes the route card's distance and ETA first. The cards
        // are then chosen: during navigation both are hidden. Otherwise one point shows the
        // collapsed location card, several show the collapsed route card, and none closes both.
        routeManager.refresh();
        this.routeCard.setRouteDistance(mapManager.getDistance(routeManager.getRoutePoints()));
        this.routeCard.setETA(mapManager.getEstimatedDuration(routeManager.getRoutePoints()));

        if (navigationManager.isNavigationActive()) {
            hideLocationCard();
            this.routeCard.closeCard();
        } else {

            LocationMarkerView singlePoint = routeManager.getSinglePoint();
            if (singlePoint != null) {
                showCollapsedLocationCard(singlePoint);
            } else {
                hideLocationCard();
            }

            if (routeManager.hasMultiplePoints()) {
                showCollapsedRoute();
            } else {
                this.routeCard.closeCard();
            }
        }
    }

    /*
     * Event bus listeners
     */

    /**
     * Moved to next waypoint during navigation
     */
    @Subscribe(threadMode = MAIN)
    public void onNextWaypointEvent(NextWaypointEvent event) {
        // At the last waypoint navigation cannot advance, so it stops and the full route card
        // opens.
        if (routeManager.canAdvanceNavigation()) {
            routeManager.advanceNavigation();
            updateNavigationNextPrevious();
            updateRouteNavigation();
        } else {
            navigationCollapsedCard.closeCard();
            navigationCardView.closeCard();
            onStopNavigationEvent(new StopNavigationEvent());
            routeCard.expandRouteCard();
        }
    }

    @Subscribe(threadMode = MAIN)
    public void onPreviousWaypointEvent(PreviousWaypointEvent event) {
        // Buttons and the map are refreshed after stepping back.
        routeManager.retreatNavigation();
        updateNavigationNextPrevious();
        updateRouteNavigation();
    }

    private void updateRouteNavigation() {
        // Redraws the route, the dashed line to the new active waypoint and the waypoint list.
        updateRouteOnMap();
        drawBoatDashedLine(locationProvider.getLastLocation());
        navigationCardView.updateList(
            routeManager.getRoutePoints(),
            mapManager,
            locationProvider.getLastLocation());
    }

    /**
     * Discard route and its markers
     */
    @Subscribe(threadMode = MAIN)
    public void onDiscardWaypointEvent(DiscardRouteEvent event) {
        // Remove the given waypoint, or all route markers if none is given
        if (event.getWaypointMarker() != null) {
            // The marker is deselected and its icon updated before it is removed.
            event.getWaypointMarker().selected(false);
            routeManager.updateLocationMarkerIcon(event.getWaypointMarker());
            routeManager.remove(event.getWaypointMarker());
            updateRouteOnMap();

            // When a single point remains, the route card closes and the collapsed location card
            // shows that point.
            LocationMarkerView singlePoint = routeManager.getSinglePoint();
            if (singlePoint != null){
                routeCard.closeCard();
                showCollapsedLocationCard(singlePoint);
            }
        } else {
            // Without a specific marker, every route marker is removed.
            routeManager.removeRouteMarkers();
        }
    }

    /**
     * Move to the displayed harbour
     */
    @Subscribe(threadMode = MAIN)
    public void onDisplayHarbourEvent(OnDisplayHarbourEvent event) {
        // isHarbour true lets the presenter use harbour camera handling.
        moveToLocation(CoordinateKt.toCoordinate(event.getLocation().getLocation()), true);
    }

    /**
     * Move to the displayed place
     */
    @Subscribe(threadMode = MAIN)
    public void onDisplayPlaceEvent(OnDisplayPlaceEvent displayPlaceEvent) {
        moveToLocation(CoordinateKt.toCoordinate(displayPlaceEvent.getPlaceLocation()), false);
    }

    /**
     * Tapped in map tab
     */
    @Subscribe(threadMode = MAIN)
    public void onMapTabClickEvent(OnMapTabClickEvent event) {
        // Redraws the route, restores the card state, applies settings and resumes the presenter
        // when the map tab is selected.
        updateRouteOnMap();
        restoreState(false);
        updateMapBasedOnSettings();
        presenter.resume();
    }

    @Subscribe(threadMode = MAIN)
    public void onShareTutorialStarted(MainActivity.ShareTutorialStartedEvent e) {
        // The share tutorial start opens the share screen through the same guarded path as tapping
        // the boat.
        startShareActivity();
    }

    public void restoreState(boolean shouldUpdateRouteOnMap) {
        // Stored even when the map is not ready yet, so onMapReady can perform the refresh later.
        this.restoreRouteOnMap = shouldUpdateRouteOnMap;
        // routeManager is null until the map is ready. In that case only the deferred flag is kept.
        if (routeManager != null && routeManager.hasMultiplePoints()) {
            if (routeManager.isNavigationActive()) {
                navigationManager.setNavigationState(true);
                updateCollapsedNavigationCard(locationProvider.getLastLocation(),
                        routeManager.getActiveMarkerPosition());
                navigationCollapsedCard.show();
            } else {
                showCollapsedRoute();
            }
        }
    }

    @Subscribe(threadMode = MAIN)
    public void onNavigationCollapsedCardClickEvent(NavigationCollapsedCardClickEvent event) {
        // Replaces the collapsed card with the full one. The full card lists only the waypoints
        // still ahead.
        navigationCollapsedCard.closeCard();
        updateNavigationNextPrevious();
        drawBoatDashedLine(locationProvider.getLastLocation());
        navigationCardView.show(
            routeCard.getRouteName(),
            mapManager.getActiveTripWaypoints(routeManager.getRoutePoints()),
            mapManager,
            locationProvider.getLastLocation());
    }

    private void updateNavigationNextPrevious() {
        // Previous and next stay visible only while routeManager can move in that direction.
        navigationCardView.setPreviousButtonVisibility(routeManager.canRetreatNavigation());
        navigationCardView.setNextButtonVisibility(routeManager.canAdvanceNavigation());
    }

    @Subscribe(threadMode = MAIN)
    public void onStopNavigationEvent(StopNavigationEvent event) {
        // Dereferences mapboxMap directly, so it needs a ready map. The dashed line is removed
        // before the navigation state turns off.
        mapboxMap.getStyle(style -> navigationManager.removeBoatDashedLine(style));
        navigationManager.setNavigationState(false);
        routeManager.stopNavigation();
        // The refresh after stopping shows the route or location card again.
        updateRouteOnMap();
    }

    @Subscribe(threadMode = MAIN)
    public void onSaveLocationEvent(SaveLocationEvent event) {
        // The continuation reports the save with the marker's coordinates. A true result means an
        // existing location was updated, and false means a new one was saved. runOnUiThread keeps
        // the toast on the UI thread whatever thread the continuation uses.
        realmDatabaseManager.updateLocation(event.getName(), event.getMarker().getPosition())
            .continueWith(task -> {
                LatLng position = event.getMarker().getPosition();
                locationReporter.reportSaved(event.getName(), position.getLatitude(), position.getLongitude());
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity,
                            task.getResult() ? R.string.location_was_updated : R.string.location_was_saved,
                            Toast.LENGTH_LONG
                    ).show();
                });
                return null;
            });
    }

    /**
     * Close harbour screen and remove relevant harbour markers
     */
    @Subscribe(threadMode = MAIN)
    public void onCloseHarbourViewEvent(CloseHarbourViewEvent event) {
        // Does nothing when no harbour is selected.
        if (harbourLayerManager.isHarbourSelected()) {
            mapManager.enableMapScrolling(mapboxMap);
            mainViewContainer.hideHarbourCardAnimated(() -> {
                // Selection is checked again after the card animation, since it can change
                // meanwhile. A still-selected harbour is deselected and the route card closed
                // unless a multi-point route exists. Otherwise an existing route shows its
                // collapsed card.
                if (harbourLayerManager.isHarbourSelected()) {
                    harbourLayerManager.deselectHarbour(mapboxMap.getStyle());
                    if (! routeManager.hasMultiplePoints()) {
                        routeCard.closeCard();
                    }
                } else if (routeManager.hasMultiplePoints()) {
                    showCollapsedRoute();
                }
            });
        }
    }

    @Subscribe(threadMode = MAIN)
    public void onStartNavigationEvent(OnStartNavigationEvent event) {
        // The presenter decides whether navigation may start and then calls startNavigation.
        presenter.requestStartNavigation();
    }

    @Subscribe(threadMode = MAIN)
    public void onLocationPermissionGrantedEvent(LocationPermissionEvent event) {
        // Forwards the permission result that requestLocationPermission asked for.
        presenter.setLocationAllowed(event.isGranted());
    }

    @Subscribe(threadMode = MAIN)
    public void onReverseRouteEvent(ReverseRouteEvent event) {
        // Reverses the waypoint order, and the refresh recomputes distance and ETA.
        routeManager.reverse();
        updateRouteOnMap();
    }

    @Subscribe(threadMode = MAIN)
    public void onAISGeoJsonUpdatedEvent(final AISManager.AISGeoJsonUpdatedEvent event) {
        // Updates without GeoJSON are ignored.
        if (event.getAisGeoJson() == null) {
            return;
        }
        mapView.getMapAsync(map -> {
            map.getStyle(style -> aisLayerManager.drawAISTargets(style, event.getAisGeoJson()));

            // If Vessel Card is open then refresh its data
            VesselCardViewModel viewModel = new ViewModelProvider(this).get(VesselCardViewModel.class);
            Vessel vessel = viewModel.getVessel().getValue();
            if (vessel != null) {
                map.getStyle(style -> {
                    Vessel result = aisLayerManager.getAISTarget(style, vessel.getMmsi());
                    if (result == null) {
                        return;
                    }
                    if (result.getTimestamp() > vessel.getTimestamp()) {
                        viewModel.getVessel().setValue(result);
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = MAIN)
    public void onSettingsChanged(final RealmDatabaseManager.SettingsChangedEvent event) {
        Settings settings = event.getSettings();
        // Null settings turn AIS and tracks on but leave the bookmark layers off. The speed unit
        // then falls back to "kn".
        aisEnabledSubject.onNext(settings == null || settings.isAisEnabled());
        tracksEnabledSubject.onNext(settings == null || settings.isTracksEnabled());
        locationLayerEnabledSubject.onNext(settings != null && settings.isLocationLayerEnabled());
        routeLayerEnabledSubject.onNext(settings != null && settings.isRouteLayerEnabled());
        String speedUnit = settings != null ? settings.getSpeed() : "kn";
        new ViewModelProvider(this).get(VesselCardViewModel.class)
            .getSpeedUnit().setValue(speedUnit);
    }

    @Subscribe(threadMode = MAIN)
    public void onSaveRouteEvent(SaveRouteEvent event) {
        // Distance is measured before saving and stored with the route. The reporter receives the
        // same value.
        long meters = mapManager.getDistanceInMeters(routeManager.getRoutePoints());
        realmDatabaseManager.updateRouteOrCreateNew(event.getId(),
            event.getName(),
            meters,
            routeManager.getRoutePositionsList())
            .continueWith(task -> {
                // Only multi-point routes are reported, because they have distinct start and end
                // positions.
                if (routeManager.hasMultiplePoints()) {
                    LatLng start = routeManager.getStartPosition();
                    LatLng end = routeManager.getLastPosition();
                    routeReporter.reportSaved(event.getName(), meters,
                        start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude());
                }
                activity.runOnUiThread(() -> {
                    // The same id means the route was updated. A different id means a new route
                    // was created, and that id is stored on the card so the next save updates it.
                    if (Objects.equals(task.getResult(), event.getId())) {
                        Toast.makeText(activity, R.string.route_was_updated, Toast.LENGTH_LONG).show();
                    } else {
                        routeCard.setRouteId(task.getResult());
                        Toast.makeText(activity, R.string.route_was_saved, Toast.LENGTH_LONG).show();
                    }
                });
                return null;
            });
    }

    @Subscribe(threadMode = MAIN)
    public void onDiscardLocationMarkerEvent(DiscardLocationMarkerEvent event) {
        // Removes every route marker and hides the card, which also unlocks scrolling.
        routeManager.removeRouteMarkers();
        hideLocationCard();
    }

    @Subscribe(threadMode = MAIN)
    public void onDisplayRouteEvent(OnDisplayRouteEvent event) {
        // Any running navigation is stopped before another route replaces the current one.
        onStopNavigationEvent(new StopNavigationEvent());
        locationCard.hide();
        List<LatLng> positions = event.getRoute().getLocationPoints();
        routeManager.setRoute(positions);
        this.routeCard.setRouteDistance(mapManager.getDistanceLatLng(positions));
        this.routeCard.setETA(mapManager.getEstimatedDurationLatLng(positions));
        routeCard.setRouteId(event.getRoute().getId());
        routeCard.setRouteName(event.getRoute().getName());
        // The collapsed card shows the route's stored distance, while setRouteDistance above shows
        // the distance computed from the points.
        String distance = mapManager.getDistance(event.getRoute().getDistance());
        routeCard.showCollapsedCard(distance,
                mapManager.getEstimatedDurationLatLng(positions));
        // The camera moves to the first point, so the route must have at least one point, or
        // get(0) throws.
        moveToLocation(CoordinateKt.toCoordinate(positions.get(0)), false);
    }

    @Subscribe(threadMode = MAIN)
    public void onLocationMarkerClickEvent(OnLocationMarkerClickEvent event) {
        // During navigation, marker taps only hide the waypoint card's actions.
        if (navigationManager.isNavigationActive()) {
            waypointCardView.hideActions();
            return;
        }
        waypointCardView.showActions();

        // Deselect selected harbour
        if (harbourLayerManager.isHarbourSelected()) {
            harbourLayerManager.deselectHarbour(mapboxMap.getStyle());
        }

        // Hide compass
        if (compassCardView.getVisibility() == View.VISIBLE) {
            hideCompass();
        }

        LocationMarkerView clickedMarker = event.getMarker();

        // Location has more than one waypoint
        if (!routeManager.isSinglePoint()) {
            onWaypointMarkerClick(clickedMarker);
        } else {
            // Location has a single waypoint
            LocationMarkerView selectedMarker = locationCard.getMarker();
            if (clickedMarker == null) {
                return;
            }

            // Tapping the same marker, or one when none is selected, toggles it. Tapping a
            // different marker moves the selection to it.
            if (selectedMarker == null || selectedMarker == clickedMarker) {
                clickedMarker.toggle();
                routeManager.updateLocationMarkerIcon(clickedMarker);
            } else {
                // Deselect the old marker
                selectedMarker.selected(false);
                // Select the newly clicked marker
                clickedMarker.selected(true);

                routeManager.updateLocationMarkerIcon(selectedMarker);
                routeManager.updateLocationMarkerIcon(clickedMarker);
            }

            // A second tap collapses the expanded card and unlocks scrolling. Otherwise the card
            // opens in full.
            if (locationCard.isExpanded()) {
                locationCard.collapse();
                mapManager.enableMapScrolling(mapboxMap);
            } else {
                openLocationCard(clickedMarker);
            }
        }
    }

    @Subscribe(threadMode = MAIN)
    public void onGetForecastEvent(GetForecastEvent event) {
        getForecast(event.getLocation());
    }

    @Subscribe(threadMode = MAIN)
    public void onDisplayWaypointEvent(OnDisplayLocationEvent event) {
        // Showing a saved location stops navigation and replaces the current route with one marker
        // named after the location.
        onStopNavigationEvent(new StopNavigationEvent());
        routeCard.closeCard();
        routeManager.removeRouteMarkers();
        com.welrovel.loisto.database.Location selectedLocation = event.getLocation();
        LatLng latLng = selectedLocation.getPosition().getLocation();
        LocationMarkerView marker = routeManager.addNewMarker(latLng)
            .locationName(selectedLocation.getName());
        showCollapsedLocationCard(marker);
        moveToLocation(new Coordinate(latLng.getLatitude(), latLng.getLongitude()), false);
    }

    @Subscribe(threadMode = MAIN)
    public void onClosePoiViewEvent(ClosePoiCardEvent event) {
        // The card content is cleared only after the hide animation finishes.
        mainViewContainer.hidePoiCardAnimated(() -> {
            EventBus.getDefault().post(new ClearPoiCardEvent());
        });
    }

    @Subscribe(threadMode = MAIN)
    public void onSaveTrack(TrackSaveEvent event) {
        // The track card closes after a save or a delete, as with a plain close.
        trackManager.saveTrack(event.getTrack());
        closeTrackCard();
    }

    @Subscribe(threadMode = MAIN)
    public void onDeleteTrack(TrackDeleteEvent event) {
        final Track track = event.getTrack();
        trackManager.deleteTrack(track);
        closeTrackCard();
    }

    @Subscribe(threadMode = MAIN)
    public void onCloseTrack(TrackClosedEvent event) {
        closeTrackCard();
    }

    private void closeTrackCard() {
        trackCardView.setVisibility(View.GONE);
        trackCardView.unselectTrack();
        // Track events can arrive before the map is ready. Start and end markers are then skipped.
        if (mapboxMap != null) {
            trackLayerManager.removeStartEndMarkers(mapboxMap);
        }
    }

    @Subscribe(threadMode = MAIN)
    public void onShowSavedTrace(TrackOpenZoomOnMapEvent event) {
        // Opening a saved track follows the same path as tapping it on the map.
        selectTrack(event.getTrack().getUuid());
    }

    @Override
    public void updateNavigationState(UserLocation newUserLocation) {
        // Updates from the presenter are ignored outside navigation.
        if (navigationManager.isNavigationActive()) {
            updateCollapsedNavigationCard(newUserLocation, routeManager.getActiveMarkerPosition());
            navigationCardView.updateList(
                    routeManager.getRoutePoints(),
                    mapManager,
                    newUserLocation);

            // Reaching the active waypoint advances the route. At the last waypoint this stops
            // navigation instead.
            if (navigationManager.shouldAdvanceWaypoint(
                    routeManager.getRoutePoints(), newUserLocation.getLocation())) {
                onNextWaypointEvent(new NextWaypointEvent());
            }

            // Checked again because advancing may have just stopped navigation. That avoids
            // drawing a dashed line that was just removed.
            if (navigationManager.isNavigationActive()) {
                drawBoatDashedLine(newUserLocation);
            }
        }
    }

    private void drawBoatDashedLine(UserLocation newUserLocation){
        // Draws into the current style from the boat to routeManager's active waypoint.
        navigationManager.drawBoatDashedLine(mapboxMap.getStyle(),
                newUserLocation,
                routeManager.getActiveWaypoint());
    }

    private void updateCollapsedNavigationCard(UserLocation newUserLocation, int activeMarkerPosition) {
        // Nothing is shown until a location is known or while the route is empty.
        if (newUserLocation == null) {
            return;
        }
        LatLng newLatLng = newUserLocation.getLocation();
        if (! routeManager.getRoutePoints().isEmpty()) {
            // The card shows the distance to the active waypoint, its symbol, and the remaining
            // trip distance and ETA from the boat's position.
            navigationCollapsedCard.update(
                    mapManager.getDistanceFromTo(
                            newLatLng,
                            routeManager.getPosition(activeMarkerPosition)
                    ),
                    routeManager.getPositionSymbol(activeMarkerPosition),
                    mapManager.getTripDistance(routeManager.getRoutePoints(), newLatLng),
                    mapManager.getTripETA(routeManager.getRoutePoints(), newLatLng)
            );
        }
    }

    @Override
    public void removeCourseVector() {
        if (courseVectorManager == null) {
            return;
        }
        courseVectorManager.removeCourseVector();
    }

    @Override
    public void updateCourseVector(UserLocation lastLocation,
                                   double bearing, long vectorLength) {
        if (courseVectorManager == null) {
            return;
        }
        // A NaN bearing means there is no direction to draw, so any existing vector is left
        // unchanged.
        if (Double.isNaN(bearing)) {
            return;
        }
        courseVectorManager.updateCourseVector(lastLocation, bearing, vectorLength);
    }

    private void onMapStyleLoaded(@NonNull Style style) {
        // Layers belong to a style, so a new bookmarks manager is built for every loaded style.
        bookmarksLayerManager = mapComponentProvider.get()
                .map(mapboxMap)
                .style(style)
                .build()
                .bookmarksLayerManager();

        if (mapManager.shouldShowHarbours(mapboxMap)) {
            harbourLayerManager.drawHarbours(style, realmDatabaseManager.getHarbours());
        }

        // Use current value
        String aisGeoJson = aisManager.getAisGeoJson();
        if (aisGeoJson != null) {
            aisLayerManager.drawAISTargets(style, aisGeoJson);
        }

        // Emits only after bookmarksLayerManager exists. Every pipeline that combines currentStyle
        // then redraws into the new style.
        currentStyle.onNext(style);

        // Re-initialize tracks
        bindDrawingOfTracks();

        // Re-initialize location layer
        if (locationLayer != null) {
            // The location layer exists only after initMapboxMap and must be set up again on each
            // style.
            locationLayer.reInitializeIfNeeded(style);
        }

        updateMapBasedOnSettings();

        // Runs last, so the presenter sees a style with every layer restored.
        presenter.mapStyleLoaded();
    }

    @Override
    public void onFling() {
        // A fling counts as a map change, and the presenter is told at once.
        presenter.onMapChange();
    }

    @Override
    public void onMove(@NonNull MoveGestureDetector detector) {
        // Each move event posts a notice 200 ms later. isAdded skips the notice if the fragment
        // has been detached meanwhile.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isAdded()) {
                presenter.onMapChange();
            }
        }, 200);
    }

    @Override
    public void onMoveBegin(@NonNull MoveGestureDetector detector) {}

    @Override
    public void onMoveEnd(@NonNull MoveGestureDetector detector) {}

    @Override
    public void onCameraMove() {
        // Updates the compass pins, then sets the AIS query area from the visible region.
        compassManager.onCameraMove();
        LatLngBounds bounds = mapboxMap.getProjection().getVisibleRegion().latLngBounds;
        Coordinate center = CoordinateKt.toCoordinate(bounds.getCenter());
        Coordinate northWest = CoordinateKt.toCoordinate(bounds.getNorthWest());
        Coordinate southEast = CoordinateKt.toCoordinate(bounds.getSouthEast());
        // The radius is the loxodrome distance along the viewport diagonal from north-west to
        // south-east, truncated to an int.
        int radius = (int)CoordinateUtils.getLoxodromeDistance(northWest, southEast);
        aisManager.setLocation(center);
        aisManager.setRadius(radius);
        // Feeds the AIS pipeline, which enables vessels only above the minimum zoom.
        zoomLevelSubject.onNext(mapboxMap.getCameraPosition().zoom);
    }

    /**
     * Handles the back press event
     * @return true if the backPressEvent was handled
     */
    public boolean onBackPressed() {
        // Back handling follows a fixed priority. In order: close the waypoint card, collapse the
        // route or location card, close the harbour, close the full navigation card or confirm
        // exit, confirm exit with a collapsed route, discard a single point, hide the compass.
        if (waypointCardView.isVisible()) {
            waypointCardView.closeCard();
            routeManager.unselectSelectedMarker();
        } else if (routeCard.isExpanded()) {
            routeCard.collapse();
        } else if (locationCard.isExpanded()) {
            locationCard.collapse();
            mapManager.enableMapScrolling(mapboxMap);
            routeManager.unselectSelectedMarker();
        } else if (harbourLayerManager.isHarbourSelected()) {
            EventBus.getDefault().post(new CloseHarbourViewEvent());
        } else if (navigationManager.isNavigationActive()) {
            if (navigationCardView.isVisible()){
                navigationCardView.closeCard();
                navigationCollapsedCard.show();
            } else {
                showExitDialog(getString(R.string.dialog_msg_exit_app_nav_on));
            }
        } else if (routeCard.isCollapsed()) {
            showExitDialog(getString(R.string.dialog_msg_exit_app_route_on));
        } else if (routeManager.isSinglePoint()) {
            routeManager.removeRouteMarkers();
            hideLocationCard();
        } else if (compassCardView.getVisibility() == View.VISIBLE) {
            hideCompass();
        } else {
            // Returning false leaves the back press to the activity.
            return false;
        }
        return true;
    }

    private void showExitDialog(String message) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.yes, (d, i) -> {
                // Confirming exit clears navigation before the activity finishes. "No" only
                // dismisses the dialog.
                d.dismiss();
                navigationManager.setNavigationState(false);
                activity.finish();
            })
            .setNegativeButton(R.string.no, (d, i) -> d.dismiss())
            .show();
    }

    @Override
    public void showMapOfflineStyleSelection(List<OfflineMap> offlineMaps) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Names are added in list order, so the dialog's index selects the matching offline map.
        List<String> items = new ArrayList<>(offlineMaps.size());
        for (OfflineMap offlineMap : offlineMaps) {
            items.add(offlineMap.getName());
        }
        CharSequence[] array = new CharSequence[items.size()];
        new AlertDialog.Builder(context)
            .setTitle(R.string.map_offline_selection_title)
            .setItems(items.toArray(array), (d, which) -> {
                presenter.offlineMapStyleSelected(offlineMaps.get(which));
            })
            .show();
    }

    private boolean isShareFunctionAvailable() {
        Context context = getContext();
        // Share needs an attached context and a device with any camera.
        return context != null && context.getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    @Override
    public void onDestroyView() {
        // The marker manager exists only if the map became ready. It is released before the base
        // class tears down the view.
        if (markerViewManager != null) {
            markerViewManager.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Disposes the onCreate pipelines. The AIS pipeline's doFinally then turns AIS off.
        fragmentDestroyedDisposable.clear();
        super.onDestroy();
        // Navigation never stays active after the fragment is destroyed.
        navigationManager.setNavigationState(false);
    }

    /**
     * Refresh the route card distance and ETA
     */
    public void onRouteChanged() {
        // Recomputes only the route card's distance and ETA. Markers and card choice are left
        // unchanged.
        this.routeCard.setRouteDistance(mapManager.getDistance(routeManager.getRoutePoints()));
        this.routeCard.setETA(mapManager.getEstimatedDuration(routeManager.getRoutePoints()));
    }

    public void updateWaypointCard(LocationMarkerView locationMarkerView){
        // Moves the waypoint card to the marker's position and recomputes ETA and distance up to
        // it.
        waypointCardView.setLocation(locationMarkerView.getPosition());
        waypointCardView.setETA(mapManager.getEstimatedDurationToWaypoint(routeManager.getRoutePoints(), locationMarkerView));
        waypointCardView.setDistance(mapManager.getDistanceToWaypoint(routeManager.getRoutePoints(), locationMarkerView));
    }

    private void zoomCameraLocation(final LatLng location, final Double bearing, final Double zoom, final Double tilt,
                                    int durationMillis, Runnable finishedWithoutCancelOrCallback,
                                    Runnable cancelOrCallback) {
        // A null bearing, zoom, target or tilt keeps the current camera value.
        mapView.getMapAsync(map -> {
            CameraPosition position = map.getCameraPosition();
            CameraPosition target = new CameraPosition.Builder()
                    .bearing(bearing != null ? bearing : position.bearing)
                    .zoom(zoom != null ? zoom : position.zoom)
                    .target(location == null ? position.target : location)
                    .tilt(tilt != null ? tilt : position.tilt)
                    .build();

            // Cancel and finish share one flag, so at most one of the two callbacks runs, even if
            // both fire.
            AtomicBoolean completionHandlerWasRun = new AtomicBoolean(false);
            map.animateCamera(CameraUpdateFactory.newCameraPosition(target), durationMillis, new MapboxMap.CancelableCallback() {

                @Override
                public void onCancel() {
                    if (cancelOrCallback != null && completionHandlerWasRun.compareAndSet(false, true)) {
                        cancelOrCallback.run();
                    }
                }

                @Override
                public void onFinish() {
                    // Harbours are redrawn after every completed animation, because whether they
                    // show depends on the new camera.
                    if (mapManager.shouldShowHarbours(map)) {
                        map.getStyle(style -> harbourLayerManager.drawHarbours(style, realmDatabaseManager.getHarbours()));
                    }
                    if (finishedWithoutCancelOrCallback != null && completionHandlerWasRun.compareAndSet(false, true)) {
                        finishedWithoutCancelOrCallback.run();
                    }

                }
            });
        });
    }

    private final LocationEngineCallback<LocationEngineResult> locationListener = new LocationEngineCallback<LocationEngineResult>() {
        @Override
        public void onSuccess(LocationEngineResult locationEngineResult) {
            // Only the result's last location is forwarded.
            onLocationChanged(locationEngineResult.getLastLocation());
        }

        @Override
        public void onFailure(@NonNull Exception e) {
            // Failures are only logged. Updates continue until stopListeningLocation.
            Log.w(TAG, String.format("LocationEngineCallback: location error '%s' ", e));
        }
    };

    /**
     * Asks for fixes every 2000 ms, accepts them as often as every 200 ms, and requests high
     * accuracy.
     */
    LocationEngineRequest locationRequest = new LocationEngineRequest.Builder(2000)
            .setFastestInterval(200)
            .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
            .build();

    /**
     * Has no initial value, so every pipeline that combines it waits for the first loaded style.
     */
    final BehaviorSubject<Style> currentStyle = BehaviorSubject.create();

    /**
     * Declared after fragmentResumedSubject, so that field is already set when this initialiser
     * runs. Field order matters here.
     */
    private final Observable<Boolean> hasUnpaused = ReactiveKt.havePassedInOrder(
        fragmentResumedSubject.distinctUntilChanged(), new Boolean[]{true, false, true});
}
