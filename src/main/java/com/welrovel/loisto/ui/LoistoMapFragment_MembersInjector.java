/*
 * Fills the dependency fields of an already created LoistoMapFragment using Dagger's
 * MembersInjector contract. The constructor or the static create factory stores one Provider per
 * field, and injectMembers later asks each Provider in turn for a value and hands it to a matching
 * static inject method. That method writes it straight into the fragment's field, so those fields
 * must be visible within this package. The map component builder is the one exception: the
 * fragment receives the Provider itself rather than a value. No state is shared between calls, so
 * one injector can fill any number of fragments.
 */
package com.welrovel.loisto.ui;

import com.google.gson.Gson;
import com.welrovel.loisto.analytics.CoastalReporter;
import com.welrovel.loisto.analytics.LocationReporter;
import com.welrovel.loisto.analytics.OnlineMapStyleReporter;
import com.welrovel.loisto.analytics.RouteReporter;
import com.welrovel.loisto.dagger.MapComponent;
import com.welrovel.loisto.managers.AISLayerManager;
import com.welrovel.loisto.managers.AISManager;
import com.welrovel.loisto.managers.ApiManager;
import com.welrovel.loisto.managers.HarbourLayerManager;
import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.managers.MapStyleManager;
import com.welrovel.loisto.managers.NavigationManager;
import com.welrovel.loisto.managers.OfflineStylesManager;
import com.welrovel.loisto.managers.POILayerManager;
import com.welrovel.loisto.managers.PermissionManager;
import com.welrovel.loisto.managers.PoiLayerMapManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.managers.TrackLayerManager;
import com.welrovel.loisto.managers.TrackManager;
import com.welrovel.loisto.managers.WeatherManager;
import com.welrovel.loisto.observers.UserLocationProvider;
import com.welrovel.loisto.presentation.presenter.MapPresenter;
import com.welrovel.loisto.ui.view_model.BookmarksViewModel;
import com.welrovel.loisto.util.Base64BitmapDecoder;
import com.mapbox.mapboxsdk.location.engine.LocationEngine;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoistoMapFragment_MembersInjector implements MembersInjector<LoistoMapFragment> {
  /**
   * Each field holds a Provider, not a dependency, so nothing is created when the injector is
   * built. Values are only requested inside injectMembers, once per field per injected fragment.
   */
  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<WeatherManager> weatherManagerProvider;

  private final Provider<AISLayerManager> aisLayerManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<MapPresenter> presenterProvider;

  private final Provider<UserLocationProvider> locationProvider;

  private final Provider<LocationEngine> locationEngineProvider;

  private final Provider<HarbourLayerManager> harbourLayerManagerProvider;

  private final Provider<MapStyleManager> mapStyleManagerProvider;

  private final Provider<OfflineStylesManager> offlineStylesManagerProvider;

  /**
   * Both this field and realmDatabaseManagerProvider supply a RealmDatabaseManager and fill two
   * different fragment fields, dbManager and realmDatabaseManager. Whether they end up holding the
   * same object depends on how each Provider was bound, not on anything in this class.
   */
  private final Provider<RealmDatabaseManager> dbManagerProvider;

  private final Provider<AISManager> aisManagerProvider;

  private final Provider<TrackLayerManager> trackLayerManagerProvider;

  private final Provider<TrackManager> trackManagerProvider;

  private final Provider<OnlineMapStyleReporter> onlineMapStyleReporterProvider;

  private final Provider<CoastalReporter> coastalReporterProvider;

  private final Provider<LocationReporter> locationReporterProvider;

  private final Provider<RouteReporter> routeReporterProvider;

  private final Provider<MapManager> mapManagerProvider;

  private final Provider<RealmDatabaseManager> realmDatabaseManagerProvider;

  private final Provider<POILayerManager> poiLayerManagerProvider;

  private final Provider<PoiLayerMapManager> poiMapManagerProvider;

  /**
   * This Provider is kept and passed on as it is, so the fragment decides when to call get() and
   * obtain a MapComponent.Builder.
   */
  private final Provider<MapComponent.Builder> mapComponentProvider;

  private final Provider<BookmarksViewModel> bookmarksViewModelProvider;

  private final Provider<Base64BitmapDecoder> base64BitmapDecoderProvider;

  /**
   * Parameters are stored exactly as given, with no null checks. A null Provider only fails later,
   * with a NullPointerException when injectMembers calls get() on it. Two parameters share the
   * type Provider of RealmDatabaseManager, so swapping them still compiles and would silently fill
   * dbManager and realmDatabaseManager from each other's source. Keep this order in step with
   * create and with every caller.
   */
  public LoistoMapFragment_MembersInjector(Provider<ApiManager> apiManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<WeatherManager> weatherManagerProvider,
      Provider<AISLayerManager> aisLayerManagerProvider, Provider<Gson> gsonProvider,
      Provider<MapPresenter> presenterProvider, Provider<UserLocationProvider> locationProvider,
      Provider<LocationEngine> locationEngineProvider,
      Provider<HarbourLayerManager> harbourLayerManagerProvider,
      Provider<MapStyleManager> mapStyleManagerProvider,
      Provider<OfflineStylesManager> offlineStylesManagerProvider,
      Provider<RealmDatabaseManager> dbManagerProvider, Provider<AISManager> aisManagerProvider,
      Provider<TrackLayerManager> trackLayerManagerProvider,
      Provider<TrackManager> trackManagerProvider,
      Provider<OnlineMapStyleReporter> onlineMapStyleReporterProvider,
      Provider<CoastalReporter> coastalReporterProvider,
      Provider<LocationReporter> locationReporterProvider,
      Provider<RouteReporter> routeReporterProvider, Provider<MapManager> mapManagerProvider,
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider,
      Provider<POILayerManager> poiLayerManagerProvider,
      Provider<PoiLayerMapManager> poiMapManagerProvider,
      Provider<MapComponent.Builder> mapComponentProvider,
      Provider<BookmarksViewModel> bookmarksViewModelProvider,
      Provider<Base64BitmapDecoder> base64BitmapDecoderProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.navigationManagerProvider = navigationManagerProvider;
    this.weatherManagerProvider = weatherManagerProvider;
    this.aisLayerManagerProvider = aisLayerManagerProvider;
    this.gsonProvider = gsonProvider;
    this.presenterProvider = presenterProvider;
    this.locationProvider = locationProvider;
    this.locationEngineProvider = locationEngineProvider;
    this.harbourLayerManagerProvider = harbourLayerManagerProvider;
    this.mapStyleManagerProvider = mapStyleManagerProvider;
    this.offlineStylesManagerProvider = offlineStylesManagerProvider;
    this.dbManagerProvider = dbManagerProvider;
    this.aisManagerProvider = aisManagerProvider;
    this.trackLayerManagerProvider = trackLayerManagerProvider;
    this.trackManagerProvider = trackManagerProvider;
    this.onlineMapStyleReporterProvider = onlineMapStyleReporterProvider;
    this.coastalReporterProvider = coastalReporterProvider;
    this.locationReporterProvider = locationReporterProvider;
    this.routeReporterProvider = routeReporterProvider;
    this.mapManagerProvider = mapManagerProvider;
    this.realmDatabaseManagerProvider = realmDatabaseManagerProvider;
    this.poiLayerManagerProvider = poiLayerManagerProvider;
    this.poiMapManagerProvider = poiMapManagerProvider;
    this.mapComponentProvider = mapComponentProvider;
    this.bookmarksViewModelProvider = bookmarksViewModelProvider;
    this.base64BitmapDecoderProvider = base64BitmapDecoderProvider;
  }

  /**
   * Static factory that forwards its arguments in the same order to the constructor and returns a
   * fresh injector on each call. The same-typed RealmDatabaseManager arguments make this order
   * just as easy to get wrong.
   */
  public static MembersInjector<LoistoMapFragment> create(Provider<ApiManager> apiManagerProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<WeatherManager> weatherManagerProvider,
      Provider<AISLayerManager> aisLayerManagerProvider, Provider<Gson> gsonProvider,
      Provider<MapPresenter> presenterProvider, Provider<UserLocationProvider> locationProvider,
      Provider<LocationEngine> locationEngineProvider,
      Provider<HarbourLayerManager> harbourLayerManagerProvider,
      Provider<MapStyleManager> mapStyleManagerProvider,
      Provider<OfflineStylesManager> offlineStylesManagerProvider,
      Provider<RealmDatabaseManager> dbManagerProvider, Provider<AISManager> aisManagerProvider,
      Provider<TrackLayerManager> trackLayerManagerProvider,
      Provider<TrackManager> trackManagerProvider,
      Provider<OnlineMapStyleReporter> onlineMapStyleReporterProvider,
      Provider<CoastalReporter> coastalReporterProvider,
      Provider<LocationReporter> locationReporterProvider,
      Provider<RouteReporter> routeReporterProvider, Provider<MapManager> mapManagerProvider,
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider,
      Provider<POILayerManager> poiLayerManagerProvider,
      Provider<PoiLayerMapManager> poiMapManagerProvider,
      Provider<MapComponent.Builder> mapComponentProvider,
      Provider<BookmarksViewModel> bookmarksViewModelProvider,
      Provider<Base64BitmapDecoder> base64BitmapDecoderProvider) {
    return new LoistoMapFragment_MembersInjector(apiManagerProvider, permissionManagerProvider, navigationManagerProvider, weatherManagerProvider, aisLayerManagerProvider, gsonProvider, presenterProvider, locationProvider, locationEngineProvider, harbourLayerManagerProvider, mapStyleManagerProvider, offlineStylesManagerProvider, dbManagerProvider, aisManagerProvider, trackLayerManagerProvider, trackManagerProvider, onlineMapStyleReporterProvider, coastalReporterProvider, locationReporterProvider, routeReporterProvider, mapManagerProvider, realmDatabaseManagerProvider, poiLayerManagerProvider, poiMapManagerProvider, mapComponentProvider, bookmarksViewModelProvider, base64BitmapDecoderProvider);
  }

  /**
   * Fills the fragment's fields one at a time, in the fixed order listed, calling get() on each
   * Provider immediately before its field is set. If a Provider throws, the fields after it stay
   * unset and the fields before it keep their new values. Calling this again on the same fragment
   * asks every Provider again and overwrites every field.
   */
  @Override
  public void injectMembers(LoistoMapFragment instance) {
    // The Provider's get() runs before the static method sees the fragment. With a null instance,
    // the first ApiManager is therefore created before the NullPointerException from the field
    // write.
    injectApiManager(instance, apiManagerProvider.get());
    injectPermissionManager(instance, permissionManagerProvider.get());
    injectNavigationManager(instance, navigationManagerProvider.get());
    injectWeatherManager(instance, weatherManagerProvider.get());
    injectAisLayerManager(instance, aisLayerManagerProvider.get());
    injectGson(instance, gsonProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectLocationEngine(instance, locationEngineProvider.get());
    injectHarbourLayerManager(instance, harbourLayerManagerProvider.get());
    injectMapStyleManager(instance, mapStyleManagerProvider.get());
    injectOfflineStylesManager(instance, offlineStylesManagerProvider.get());
    // This call and the realmDatabaseManager call further down each make their own get() request
    // on separate Providers, one per field.
    injectDbManager(instance, dbManagerProvider.get());
    injectAisManager(instance, aisManagerProvider.get());
    injectTrackLayerManager(instance, trackLayerManagerProvider.get());
    injectTrackManager(instance, trackManagerProvider.get());
    injectOnlineMapStyleReporter(instance, onlineMapStyleReporterProvider.get());
    injectCoastalReporter(instance, coastalReporterProvider.get());
    injectLocationReporter(instance, locationReporterProvider.get());
    injectRouteReporter(instance, routeReporterProvider.get());
    injectMapManager(instance, mapManagerProvider.get());
    injectRealmDatabaseManager(instance, realmDatabaseManagerProvider.get());
    injectPoiLayerManager(instance, poiLayerManagerProvider.get());
    injectPoiMapManager(instance, poiMapManagerProvider.get());
    // Unlike every other line here, get() is not called. The stored Provider is handed over as it
    // is, so no MapComponent.Builder exists until the fragment asks for one, and the fragment can
    // ask more than once.
    injectMapComponentProvider(instance, mapComponentProvider);
    injectBookmarksViewModel(instance, bookmarksViewModelProvider.get());
    // Last field set, so it is still unset if any earlier get() throws.
    injectBase64BitmapDecoder(instance, base64BitmapDecoderProvider.get());
  }

  /**
   * Each static inject method is a single field write with no checks. It can be called on its own
   * to set one dependency without building a whole injector, and passing null simply stores null.
   */
  public static void injectApiManager(LoistoMapFragment instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectPermissionManager(LoistoMapFragment instance,
      PermissionManager permissionManager) {
    instance.permissionManager = permissionManager;
  }

  public static void injectNavigationManager(LoistoMapFragment instance,
      NavigationManager navigationManager) {
    instance.navigationManager = navigationManager;
  }

  public static void injectWeatherManager(LoistoMapFragment instance,
      WeatherManager weatherManager) {
    instance.weatherManager = weatherManager;
  }

  public static void injectAisLayerManager(LoistoMapFragment instance,
      AISLayerManager aisLayerManager) {
    instance.aisLayerManager = aisLayerManager;
  }

  public static void injectGson(LoistoMapFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectPresenter(LoistoMapFragment instance, MapPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectLocationProvider(LoistoMapFragment instance,
      UserLocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectLocationEngine(LoistoMapFragment instance,
      LocationEngine locationEngine) {
    instance.locationEngine = locationEngine;
  }

  public static void injectHarbourLayerManager(LoistoMapFragment instance,
      HarbourLayerManager harbourLayerManager) {
    instance.harbourLayerManager = harbourLayerManager;
  }

  public static void injectMapStyleManager(LoistoMapFragment instance,
      MapStyleManager mapStyleManager) {
    instance.mapStyleManager = mapStyleManager;
  }

  public static void injectOfflineStylesManager(LoistoMapFragment instance,
      OfflineStylesManager offlineStylesManager) {
    instance.offlineStylesManager = offlineStylesManager;
  }

  /**
   * Writes the dbManager field, which is separate from realmDatabaseManager even though both hold
   * a RealmDatabaseManager.
   */
  public static void injectDbManager(LoistoMapFragment instance, RealmDatabaseManager dbManager) {
    instance.dbManager = dbManager;
  }

  public static void injectAisManager(LoistoMapFragment instance, AISManager aisManager) {
    instance.aisManager = aisManager;
  }

  public static void injectTrackLayerManager(LoistoMapFragment instance,
      TrackLayerManager trackLayerManager) {
    instance.trackLayerManager = trackLayerManager;
  }

  public static void injectTrackManager(LoistoMapFragment instance, TrackManager trackManager) {
    instance.trackManager = trackManager;
  }

  public static void injectOnlineMapStyleReporter(LoistoMapFragment instance,
      OnlineMapStyleReporter onlineMapStyleReporter) {
    instance.onlineMapStyleReporter = onlineMapStyleReporter;
  }

  public static void injectCoastalReporter(LoistoMapFragment instance,
      CoastalReporter coastalReporter) {
    instance.coastalReporter = coastalReporter;
  }

  public static void injectLocationReporter(LoistoMapFragment instance,
      LocationReporter locationReporter) {
    instance.locationReporter = locationReporter;
  }

  public static void injectRouteReporter(LoistoMapFragment instance, RouteReporter routeReporter) {
    instance.routeReporter = routeReporter;
  }

  public static void injectMapManager(LoistoMapFragment instance, MapManager mapManager) {
    instance.mapManager = mapManager;
  }

  /**
   * Fed from realmDatabaseManagerProvider, not dbManagerProvider. Mixing the two up keeps the code
   * compiling because the types match.
   */
  public static void injectRealmDatabaseManager(LoistoMapFragment instance,
      RealmDatabaseManager realmDatabaseManager) {
    instance.realmDatabaseManager = realmDatabaseManager;
  }

  public static void injectPoiLayerManager(LoistoMapFragment instance,
      POILayerManager poiLayerManager) {
    instance.poiLayerManager = poiLayerManager;
  }

  public static void injectPoiMapManager(LoistoMapFragment instance,
      PoiLayerMapManager poiMapManager) {
    instance.poiMapManager = poiMapManager;
  }

  /**
   * Stores a Provider rather than a built object, so the field type in the fragment must be
   * Provider of MapComponent.Builder, matching the way injectMembers passes mapComponentProvider
   * through untouched.
   */
  public static void injectMapComponentProvider(LoistoMapFragment instance,
      Provider<MapComponent.Builder> mapComponentProvider) {
    instance.mapComponentProvider = mapComponentProvider;
  }

  public static void injectBookmarksViewModel(LoistoMapFragment instance,
      BookmarksViewModel bookmarksViewModel) {
    instance.bookmarksViewModel = bookmarksViewModel;
  }

  public static void injectBase64BitmapDecoder(LoistoMapFragment instance,
      Base64BitmapDecoder base64BitmapDecoder) {
    instance.base64BitmapDecoder = base64BitmapDecoder;
  }
}
