/*
 * Builds the application's object graph. A root component creates most services once through
 * memoizing providers. Nested activity, fragment and map components reach back into it for those
 * shared services. The Builder takes the LoistoApplication, creates each of the five modules with
 * its no-argument constructor and passes them to the constructor, whose initialize step wires the
 * providers in dependency order. Inject methods then fill the fields of activities and fragments
 * through each class's members injector. MainActivity receives a provider of ActivityComponent
 * builders, and the ActivityComponentImpl it builds hands out MapComponent builders and
 * FragmentComponent factories that keep references to their parent components.
 */
package com.welrovel.loisto.dagger;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.RequestManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.analytics.CoastalReporter;
import com.welrovel.loisto.analytics.LocationReporter;
import com.welrovel.loisto.analytics.OnboardingReporter;
import com.welrovel.loisto.analytics.OnlineMapStyleReporter;
import com.welrovel.loisto.analytics.RouteReporter;
import com.welrovel.loisto.analytics.SearchReporter;
import com.welrovel.loisto.analytics.SettingsReporter;
import com.welrovel.loisto.analytics.ShareReporter;
import com.welrovel.loisto.data.repository.OfflineMapRepository;
import com.welrovel.loisto.data.repository.SettingsRepository;
import com.welrovel.loisto.database.LayersDataAccessObject;
import com.welrovel.loisto.database.LayersDatabase;
import com.welrovel.loisto.gpx.ExportToGPXUseCase;
import com.welrovel.loisto.gpx.ExportToGPXUseCase_Factory;
import com.welrovel.loisto.gpx.ExportToGPXUseCase_Factory_Impl;
import com.welrovel.loisto.gpx.ImportFromGPXUseCase;
import com.welrovel.loisto.gpx.ImportFromGPXUseCase_Factory;
import com.welrovel.loisto.gpx.ImportFromGPXUseCase_Factory_Impl;
import com.welrovel.loisto.gpx.JPXReader;
import com.welrovel.loisto.gpx.JPXWriter;
import com.welrovel.loisto.managers.AISLayerManager;
import com.welrovel.loisto.managers.AISManager;
import com.welrovel.loisto.managers.ApiManager;
import com.welrovel.loisto.managers.BookmarksLayerManager;
import com.welrovel.loisto.managers.BookmarksLayerManager_Factory;
import com.welrovel.loisto.managers.FilesDownloadManager;
import com.welrovel.loisto.managers.HarbourLayerManager;
import com.welrovel.loisto.managers.LocaleManager;
import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.managers.MapStyleManager;
import com.welrovel.loisto.managers.NavigationManager;
import com.welrovel.loisto.managers.NetworkManager;
import com.welrovel.loisto.managers.OfflineStylesManager;
import com.welrovel.loisto.managers.POILayerManager;
import com.welrovel.loisto.managers.PermissionManager;
import com.welrovel.loisto.managers.PoiLayerMapManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.managers.SubscriptionManager;
import com.welrovel.loisto.managers.TrackLayerManager;
import com.welrovel.loisto.managers.TrackManager;
import com.welrovel.loisto.managers.UserLocationManager;
import com.welrovel.loisto.managers.WeatherManager;
import com.welrovel.loisto.observers.LocationProvider;
import com.welrovel.loisto.observers.UserLocationProvider;
import com.welrovel.loisto.presentation.presenter.MapPresenter;
import com.welrovel.loisto.ui.BookmarksFragment;
import com.welrovel.loisto.ui.HarbourFragment;
import com.welrovel.loisto.ui.HarbourFragment_MembersInjector;
import com.welrovel.loisto.ui.HarbourInfoFragment;
import com.welrovel.loisto.ui.HarbourInfoFragment_MembersInjector;
import com.welrovel.loisto.ui.ImageFragment;
import com.welrovel.loisto.ui.ImageFragment_MembersInjector;
import com.welrovel.loisto.ui.LoistoMapFragment;
import com.welrovel.loisto.ui.LoistoMapFragment_MembersInjector;
import com.welrovel.loisto.ui.MainActivity;
import com.welrovel.loisto.ui.MainActivity_MembersInjector;
import com.welrovel.loisto.ui.OnboardingFragment;
import com.welrovel.loisto.ui.OnboardingFragment_MembersInjector;
import com.welrovel.loisto.ui.PlacesFragment;
import com.welrovel.loisto.ui.PlacesFragment_MembersInjector;
import com.welrovel.loisto.ui.PoiFragment;
import com.welrovel.loisto.ui.RoutesFragment;
import com.welrovel.loisto.ui.RoutesFragment_MembersInjector;
import com.welrovel.loisto.ui.SearchFragment;
import com.welrovel.loisto.ui.SearchFragment_MembersInjector;
import com.welrovel.loisto.ui.SettingsFragment;
import com.welrovel.loisto.ui.SettingsTabAboutFragment;
import com.welrovel.loisto.ui.SettingsTabBoatFragment;
import com.welrovel.loisto.ui.SettingsTabBoatFragment_MembersInjector;
import com.welrovel.loisto.ui.SettingsTabChartsFragment;
import com.welrovel.loisto.ui.SettingsTabChartsFragment_MembersInjector;
import com.welrovel.loisto.ui.SettingsTabRoutingFragment;
import com.welrovel.loisto.ui.SettingsTabRoutingFragment_MembersInjector;
import com.welrovel.loisto.ui.SettingsTabSetupFragment;
import com.welrovel.loisto.ui.SettingsTabSetupFragment_MembersInjector;
import com.welrovel.loisto.ui.ShareActivity;
import com.welrovel.loisto.ui.ShareActivity_MembersInjector;
import com.welrovel.loisto.ui.TrackFragment;
import com.welrovel.loisto.ui.TrackFragment_MembersInjector;
import com.welrovel.loisto.ui.WeatherFragment;
import com.welrovel.loisto.ui.WeatherFragment_MembersInjector;
import com.welrovel.loisto.ui.adapters.HarbourInfoAdapter;
import com.welrovel.loisto.ui.view_model.BookmarksViewModel;
import com.welrovel.loisto.ui.view_model.LoistoViewModelProvider;
import com.welrovel.loisto.ui.view_model.LoistoViewModelProvider_Factory;
import com.welrovel.loisto.ui.view_model.LoistoViewModelProvider_Factory_Impl;
import com.welrovel.loisto.util.Base64BitmapDecoder;
import com.mapbox.mapboxsdk.location.engine.LocationEngine;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * Silences the unchecked and raw-type warnings raised by the raw (Provider) casts in the
 * initialize methods, plus the listed Kotlin-internal warnings.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerApiComponent implements ApiComponent {
  // Self reference passed to nested builders, factories and component implementations so they can
  // read this component's providers and module fields; the anonymous builder provider in
  // initialize captures it.
  private final DaggerApiComponent apiComponent = this;

  // Wrapped in DoubleCheck, so this component and every child component share one
  // RealmDatabaseManager. Many providers below take this provider as input, which is why
  // initialize assigns it first.
  private Provider<RealmDatabaseManager> provideDatabaseManagerProvider;

  // Assigned last in the view-model chain of initialize; viewModelProviderFactory and
  // bookmarksViewModel both read it through get().
  private Provider<LoistoViewModelProvider.Factory> loistoViewModelFactoryProvider;

  // Intermediate step that initialize wraps into loistoViewModelFactoryProvider; nothing else
  // reads it.
  private LoistoViewModelProvider_Factory loistoViewModelProvider;

  // Not wrapped in DoubleCheck: each get() returns a new ActivityComponentBuilder. MainActivity is
  // handed this provider itself rather than a builder.
  private Provider<ActivityComponent.Builder> activityComponentBuilderProvider;

  private Provider<LoistoApplication> applicationProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideLoistoRetrofitProvider;

  private Provider<LocaleManager> provideLocaleManagerProvider;

  private Provider<ApiManager> provideApiManagerProvider;

  private Provider<FilesDownloadManager> provideFilesDownloadManagerProvider;

  private Provider<OfflineStylesManager> provideOfflineStylesManagerProvider;

  private Provider<SubscriptionManager> provideSubscriptionManagerProvider;

  private Provider<PermissionManager> providePermissionManagerProvider;

  private Provider<NetworkManager> provideNetworkManagerProvider;

  private Provider<WeatherManager> provideWeatherManagerProvider;

  private Provider<EventBus> provideEventBusProvider;

  private Provider<LocationEngine> provideLocationEngineProvider;

  private Provider<LocationProvider> provideLocationProvider;

  private Provider<MapManager> provideMapManagerProvider;

  private Provider<HarbourLayerManager> provideHarbourLayerManagerProvider;

  private Provider<JPXWriter> provideJPXWriterProvider;

  // Not memoized, so each get() asks the module for the value again instead of reusing the first
  // result.
  private Provider<Long> provideUnixTimeProvider;

  private ExportToGPXUseCase_Factory exportToGPXUseCaseProvider;

  private Provider<ExportToGPXUseCase.Factory> exportToGpxFactoryProvider;

  private Provider<JPXReader> provideJPXReaderProvider;

  private ImportFromGPXUseCase_Factory importFromGPXUseCaseProvider;

  private Provider<ImportFromGPXUseCase.Factory> importFromGpxFactoryProvider;

  private Provider<ViewModelProvider.Factory> provideViewModelFactoryProvider;

  private Provider<NavigationManager> provideNavigationManagerProvider;

  private Provider<UserLocationManager> provideUserLocationManagerProvider;

  private Provider<SettingsRepository> provideSettingsRepositoryProvider;

  private Provider<OfflineMapRepository> provideOfflineMapRepositoryProvider;

  // Holds a MapPresenter despite its name. It is wrapped in DoubleCheck, so every
  // LoistoMapFragment injected by this graph receives the same presenter.
  private Provider<MapPresenter> presentationHarbourLayerManagerProvider;

  private Provider<UserLocationProvider> provideUserLocationProvider;

  private Provider<MapStyleManager> provideMapStyleManagerProvider;

  // Memoized, unlike the other reporters, which the helper methods below rebuild on each call.
  private Provider<CoastalReporter> provideCoastalReporterProvider;

  // Not memoized; only the coastal reporter provider reads it. Other reporters obtain
  // FirebaseAnalytics through firebaseAnalytics(), which calls the module directly.
  private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

  // One database instance per component; provideDaoProvider is built from it, so the DAO and the
  // database stay paired.
  private Provider<LayersDatabase> provideLayerRoomDatabaseProvider;

  private Provider<LayersDataAccessObject> provideDaoProvider;

  // The three modules and the application are kept as fields because the helper methods call
  // module methods directly at injection time, outside any provider.
  private final AnalyticsModule analyticsModule;

  private final LoistoApplication application;

  private final AppModule appModule;

  // Stores what the helper methods need, then wires every provider. DataModule and
  // PresentationModule are only used inside initialize and are not retained.
  private DaggerApiComponent(AppModule appModuleParam, ApiModule apiModuleParam,
      DataModule dataModuleParam, PresentationModule presentationModuleParam,
      AnalyticsModule analyticsModuleParam, LoistoApplication applicationParam) {
    this.analyticsModule = analyticsModuleParam;
    this.application = applicationParam;
    this.appModule = appModuleParam;
    initialize(appModuleParam, apiModuleParam, dataModuleParam, presentationModuleParam, analyticsModuleParam, applicationParam);

  }

  // Entry point. The application must be supplied before build() is called.
  public static ApiComponent.Builder builder() {
    return new Builder();
  }

  // Calls the module on every use, so nothing here caches FirebaseAnalytics. Each reporter helper
  // below calls this method once per reporter it builds.
  private FirebaseAnalytics firebaseAnalytics() {
    return AnalyticsModule_ProvideFirebaseAnalyticsFactory.provideFirebaseAnalytics(analyticsModule, application);
  }

  // Rebuilt on each call: every MainActivity injection receives its own SettingsReporter.
  private SettingsReporter settingsReporter() {
    return AnalyticsModule_ProvideSettingsReporterFactory.provideSettingsReporter(analyticsModule, firebaseAnalytics());
  }

  // Used only by injectShareActivity; one new reporter per injection.
  private ShareReporter shareReporter() {
    return AnalyticsModule_ProvideShareReporterFactory.provideShareReporter(analyticsModule, firebaseAnalytics());
  }

  // Used only by injectSearchFragment; one new reporter per injection.
  private SearchReporter searchReporter() {
    return AnalyticsModule_ProvideSearchReporterFactory.provideSearchReporter(analyticsModule, firebaseAnalytics());
  }

  // Used only by injectOnboardingFragment; one new reporter per injection.
  private OnboardingReporter onboardingReporter() {
    return AnalyticsModule_ProvideOnboardingReporterFactory.provideOnboardingReporter(analyticsModule, firebaseAnalytics());
  }

  // Calls the module on each use, so each LoistoMapFragment injection gets whatever the module
  // returns for that call rather than a shared value.
  private AISLayerManager aISLayerManager() {
    return AppModule_ProvideAISLayerManagerFactory.provideAISLayerManager(appModule, application);
  }

  // Combines the shared ApiManager with an EventBus taken straight from the module, bypassing
  // provideEventBusProvider.
  private AISManager aISManager() {
    return AppModule_ProvideAISManagerFactory.provideAISManager(appModule, provideApiManagerProvider.get(), AppModule_ProvideEventBusFactory.provideEventBus(appModule));
  }

  // Delegates to the module's path-layer method; like the other helpers, it is not cached between
  // injections.
  private TrackLayerManager trackLayerManager() {
    return AppModule_ProvidePathLayerManagerFactory.providePathLayerManager(appModule, application);
  }

  // Used by injectLoistoMapFragment; one new reporter per injection.
  private OnlineMapStyleReporter onlineMapStyleReporter() {
    return AnalyticsModule_ProvideOnlineMapStyleReporterFactory.provideOnlineMapStyleReporter(analyticsModule, firebaseAnalytics());
  }

  private LocationReporter locationReporter() {
    return AnalyticsModule_ProvideLocationReporterFactory.provideLocationReporter(analyticsModule, firebaseAnalytics());
  }

  private RouteReporter routeReporter() {
    return AnalyticsModule_ProvideRouteReporterFactory.provideRouteReporter(analyticsModule, firebaseAnalytics());
  }

  // Direct module call used when building POILayerManager. The provider form,
  // provideLocaleManagerProvider, feeds ApiManager instead.
  private LocaleManager localeManager() {
    return AppModule_ProvideLocaleManagerFactory.provideLocaleManager(appModule, application);
  }

  // Order matters: each create call receives the provider objects held by the fields at that
  // moment. If a field were assigned after a provider that uses it, that provider would hold null
  // and fail on first get().
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final ApiModule apiModuleParam,
      final DataModule dataModuleParam, final PresentationModule presentationModuleParam,
      final AnalyticsModule analyticsModuleParam, final LoistoApplication applicationParam) {
    // First, because the OkHttp client, ApiManager, offline styles, subscriptions, map, harbour,
    // navigation, settings repository and GPX import all take this provider.
    this.provideDatabaseManagerProvider = DoubleCheck.provider(ApiModule_ProvideDatabaseManagerFactory.create(apiModuleParam));
    this.provideGsonProvider = DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(apiModuleParam));
    this.provideOkHttpClientProvider = DoubleCheck.provider(ApiModule_ProvideOkHttpClientFactory.create(apiModuleParam, provideDatabaseManagerProvider));
    // Retrofit needs both Gson and the OkHttp client, which is why it follows the two lines above.
    this.provideLoistoRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideLoistoRetrofitFactory.create(apiModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    // Wraps the already non-null application so providers can take it as a dependency; get()
    // returns that same object.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // Not memoized: a new module call happens whenever this provider is read.
    this.provideLocaleManagerProvider = AppModule_ProvideLocaleManagerFactory.create(appModuleParam, applicationProvider);
    // Combines Retrofit, the database manager and the locale provider; all three must already be
    // assigned.
    this.provideApiManagerProvider = DoubleCheck.provider(ApiModule_ProvideApiManagerFactory.create(apiModuleParam, provideLoistoRetrofitProvider, provideDatabaseManagerProvider, provideLocaleManagerProvider));
    this.provideFilesDownloadManagerProvider = DoubleCheck.provider(ApiModule_ProvideFilesDownloadManagerFactory.create(apiModuleParam, applicationProvider));
    // Offline styles need the API manager, the database manager and the download manager, so this
    // line comes after all three.
    this.provideOfflineStylesManagerProvider = DoubleCheck.provider(ApiModule_ProvideOfflineStylesManagerFactory.create(apiModuleParam, provideApiManagerProvider, provideDatabaseManagerProvider, provideFilesDownloadManagerProvider));
    this.provideSubscriptionManagerProvider = DoubleCheck.provider(AppModule_ProvideSubscriptionManagerFactory.create(appModuleParam, applicationProvider, provideDatabaseManagerProvider));
    this.providePermissionManagerProvider = DoubleCheck.provider(AppModule_ProvidePermissionManagerFactory.create(appModuleParam, applicationProvider));
    this.provideNetworkManagerProvider = DoubleCheck.provider(AppModule_ProvideNetworkManagerFactory.create(appModuleParam, applicationProvider));
    // Anonymous provider whose get() builds a new ActivityComponentBuilder bound to this root
    // component each time.
    this.activityComponentBuilderProvider = new Provider<ActivityComponent.Builder>() {
      @Override
      public ActivityComponent.Builder get() {
        return new ActivityComponentBuilder(apiComponent);
      }
    };
    this.provideWeatherManagerProvider = DoubleCheck.provider(AppModule_ProvideWeatherManagerFactory.create(appModuleParam, applicationProvider));
    // Not memoized here. It feeds the location engine and the view-model factory.
    this.provideEventBusProvider = AppModule_ProvideEventBusFactory.create(appModuleParam);
    // Start of the location chain: engine, then LocationProvider, then MapManager.
    // provideUserLocationProvider later wraps the same LocationProvider.
    this.provideLocationEngineProvider = DoubleCheck.provider(AppModule_ProvideLocationEngineFactory.create(appModuleParam, applicationProvider, provideEventBusProvider));
    this.provideLocationProvider = DoubleCheck.provider(AppModule_ProvideLocationProviderFactory.create(appModuleParam, provideLocationEngineProvider));
    // MapManager needs the database manager and the location provider. The GPX reader and
    // navigation manager depend on it, so they must come after this line.
    this.provideMapManagerProvider = DoubleCheck.provider(AppModule_ProvideMapManagerFactory.create(appModuleParam, applicationProvider, provideDatabaseManagerProvider, provideLocationProvider));
    this.provideHarbourLayerManagerProvider = DoubleCheck.provider(AppModule_ProvideHarbourLayerManagerFactory.create(appModuleParam, applicationProvider, provideGsonProvider, provideDatabaseManagerProvider));
    // Not memoized: each get() assembles a writer from the builder and internal-writer factories.
    this.provideJPXWriterProvider = GPXModule_ProvideJPXWriterFactory.create(GPXModule_ProvideJPXBuilderFactory.create(), GPXModule_ProviderJPXWriterInternalFactory.create());
    this.provideUnixTimeProvider = ApiModule_ProvideUnixTimeFactory.create(apiModuleParam);
    // The raw (Provider) cast passes the writer provider without generic type checks; the same
    // pattern recurs for the reader at 304.
    this.exportToGPXUseCaseProvider = ExportToGPXUseCase_Factory.create((Provider) provideJPXWriterProvider, provideUnixTimeProvider);
    // Turns the use-case factory into the ExportToGPXUseCase.Factory type that the view-model
    // factory consumes.
    this.exportToGpxFactoryProvider = ExportToGPXUseCase_Factory_Impl.create(exportToGPXUseCaseProvider);
    this.provideJPXReaderProvider = GPXModule_ProvideJPXReaderFactory.create(GPXModule_ProvideJPXReaderInternalFactory.create(), provideMapManagerProvider);
    this.importFromGPXUseCaseProvider = ImportFromGPXUseCase_Factory.create((Provider) provideJPXReaderProvider, provideDatabaseManagerProvider);
    this.importFromGpxFactoryProvider = ImportFromGPXUseCase_Factory_Impl.create(importFromGPXUseCaseProvider);
    // Not memoized. It combines the event bus, the database manager and both GPX factories, so all
    // of those must already be set.
    this.provideViewModelFactoryProvider = AppModule_ProvideViewModelFactoryFactory.create(appModuleParam, provideEventBusProvider, provideDatabaseManagerProvider, exportToGpxFactoryProvider, importFromGpxFactoryProvider);
    // First step of the LoistoViewModelProvider chain built on the view-model factory above.
    this.loistoViewModelProvider = LoistoViewModelProvider_Factory.create(provideViewModelFactoryProvider);
    this.loistoViewModelFactoryProvider = LoistoViewModelProvider_Factory_Impl.create(loistoViewModelProvider);
    // Navigation uses the application, the database manager and MapManager.
    this.provideNavigationManagerProvider = DoubleCheck.provider(AppModule_ProvideNavigationManagerFactory.create(appModuleParam, applicationProvider, provideDatabaseManagerProvider, provideMapManagerProvider));
    this.provideUserLocationManagerProvider = DoubleCheck.provider(AppModule_ProvideUserLocationManagerFactory.create(appModuleParam, applicationProvider));
    this.provideSettingsRepositoryProvider = DoubleCheck.provider(DataModule_ProvideSettingsRepositoryFactory.create(dataModuleParam, provideDatabaseManagerProvider));
    this.provideOfflineMapRepositoryProvider = DoubleCheck.provider(DataModule_ProvideOfflineMapRepositoryFactory.create(dataModuleParam, provideOfflineStylesManagerProvider));
    // The presenter depends on the user location manager and the two repositories, so this line
    // comes after all three.
    this.presentationHarbourLayerManagerProvider = DoubleCheck.provider(PresentationModule_ProvideHarbourLayerManagerFactory.create(presentationModuleParam, provideUserLocationManagerProvider, provideSettingsRepositoryProvider, provideOfflineMapRepositoryProvider));
    // Shares the memoized LocationProvider with MapManager and SearchFragment.
    this.provideUserLocationProvider = DoubleCheck.provider(AppModule_ProvideUserLocationProviderFactory.create(appModuleParam, provideLocationProvider));
    this.provideMapStyleManagerProvider = DoubleCheck.provider(ApiModule_ProvideMapStyleManagerFactory.create(apiModuleParam));
    this.provideFirebaseAnalyticsProvider = AnalyticsModule_ProvideFirebaseAnalyticsFactory.create(analyticsModuleParam, applicationProvider);
    // Memoized, so one CoastalReporter lives for the life of this component.
    this.provideCoastalReporterProvider = DoubleCheck.provider(AnalyticsModule_ProvideCoastalReporterFactory.create(analyticsModuleParam, provideFirebaseAnalyticsProvider));
    this.provideLayerRoomDatabaseProvider = DoubleCheck.provider(ApiModule_ProvideLayerRoomDatabaseFactory.create(apiModuleParam, applicationProvider));
    // The DAO comes from the memoized database above; POILayerManager is its only reader in this
    // component.
    this.provideDaoProvider = DoubleCheck.provider(ApiModule_ProvideDaoFactory.create(apiModuleParam, provideLayerRoomDatabaseProvider));
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(ShareActivity activity) {
    injectShareActivity(activity);
  }

  @Override
  public void inject(BookmarksFragment fragment) {
  }

  @Override
  public void inject(PoiFragment fragment) {
  }

  @Override
  public void inject(SearchFragment fragment) {
    injectSearchFragment(fragment);
  }

  @Override
  public void inject(SettingsFragment fragment) {
  }

  @Override
  public void inject(SettingsTabRoutingFragment fragment) {
    injectSettingsTabRoutingFragment(fragment);
  }

  @Override
  public void inject(SettingsTabBoatFragment fragment) {
    injectSettingsTabBoatFragment(fragment);
  }

  @Override
  public void inject(SettingsTabAboutFragment fragment) {
  }

  @Override
  public void inject(HarbourFragment fragment) {
    injectHarbourFragment(fragment);
  }

  @Override
  public void inject(WeatherFragment fragment) {
    injectWeatherFragment(fragment);
  }

  @Override
  public void inject(SettingsTabChartsFragment settingsTabChartsFragment) {
    injectSettingsTabChartsFragment(settingsTabChartsFragment);
  }

  @Override
  public void inject(OnboardingFragment onboardingFragment) {
    injectOnboardingFragment(onboardingFragment);
  }

  @Override
  public LoistoViewModelProvider.Factory viewModelProviderFactory() {
    return loistoViewModelFactoryProvider.get();
  }

  // The six managers come from memoized providers, so they are the same objects other screens
  // receive. The settings reporter is new for each call, and the activity gets the builder
  // provider so it can create an ActivityComponent later.
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectRealmDatabaseManager(instance, provideDatabaseManagerProvider.get());
    MainActivity_MembersInjector.injectOfflineStylesManager(instance, provideOfflineStylesManagerProvider.get());
    MainActivity_MembersInjector.injectSubscriptionManager(instance, provideSubscriptionManagerProvider.get());
    MainActivity_MembersInjector.injectApiManager(instance, provideApiManagerProvider.get());
    MainActivity_MembersInjector.injectPermissionManager(instance, providePermissionManagerProvider.get());
    MainActivity_MembersInjector.injectNetworkManager(instance, provideNetworkManagerProvider.get());
    MainActivity_MembersInjector.injectSettingsReporter(instance, settingsReporter());
    MainActivity_MembersInjector.injectActivityComponentProvider(instance, activityComponentBuilderProvider);
    return instance;
  }

  // Shares ApiManager and WeatherManager with the map screen; only the ShareReporter is new per
  // injection.
  private ShareActivity injectShareActivity(ShareActivity instance) {
    ShareActivity_MembersInjector.injectApiManager(instance, provideApiManagerProvider.get());
    ShareActivity_MembersInjector.injectWeatherManager(instance, provideWeatherManagerProvider.get());
    ShareActivity_MembersInjector.injectShareReporter(instance, shareReporter());
    return instance;
  }

  // Receives the raw LocationProvider, not the UserLocationProvider wrapper that LoistoMapFragment
  // gets.
  private SearchFragment injectSearchFragment(SearchFragment instance) {
    SearchFragment_MembersInjector.injectRealmDatabaseManager(instance, provideDatabaseManagerProvider.get());
    SearchFragment_MembersInjector.injectMapManager(instance, provideMapManagerProvider.get());
    SearchFragment_MembersInjector.injectLocationProvider(instance, provideLocationProvider.get());
    SearchFragment_MembersInjector.injectSearchReporter(instance, searchReporter());
    return instance;
  }

  private SettingsTabRoutingFragment injectSettingsTabRoutingFragment(
      SettingsTabRoutingFragment instance) {
    SettingsTabRoutingFragment_MembersInjector.injectRealmDatabaseManager(instance, provideDatabaseManagerProvider.get());
    return instance;
  }

  private SettingsTabBoatFragment injectSettingsTabBoatFragment(SettingsTabBoatFragment instance) {
    SettingsTabBoatFragment_MembersInjector.injectRealmDatabaseManager(instance, provideDatabaseManagerProvider.get());
    return instance;
  }

  // The HarbourLayerManager is memoized, so HarbourFragment, HarbourInfoFragment and
  // LoistoMapFragment share one instance.
  private HarbourFragment injectHarbourFragment(HarbourFragment instance) {
    HarbourFragment_MembersInjector.injectHarbourLayerManager(instance, provideHarbourLayerManagerProvider.get());
    return instance;
  }

  // Shares the memoized WeatherManager with MainActivity's map fragment and ShareActivity.
  private WeatherFragment injectWeatherFragment(WeatherFragment instance) {
    WeatherFragment_MembersInjector.injectWeatherManager(instance, provideWeatherManagerProvider.get());
    return instance;
  }

  private SettingsTabChartsFragment injectSettingsTabChartsFragment(
      SettingsTabChartsFragment instance) {
    SettingsTabChartsFragment_MembersInjector.injectDbManager(instance, provideDatabaseManagerProvider.get());
    SettingsTabChartsFragment_MembersInjector.injectOfflineStylesManager(instance, provideOfflineStylesManagerProvider.get());
    return instance;
  }

  private OnboardingFragment injectOnboardingFragment(OnboardingFragment instance) {
    OnboardingFragment_MembersInjector.injectOnboardingReporter(instance, onboardingReporter());
    return instance;
  }

  // Collects the one required input, the application, and creates all modules itself, so callers
  // cannot supply their own modules.
  private static final class Builder implements ApiComponent.Builder {
    private LoistoApplication application;

    @Override
    public Builder application(LoistoApplication application) {
      // A null argument throws right here, before build() is ever reached.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public ApiComponent build() {
      // Throws IllegalStateException if application(...) was never called.
      Preconditions.checkBuilderRequirement(application, LoistoApplication.class);
      // Each build() creates fresh modules and a separate graph. Two builds therefore give two
      // independent sets of memoized services.
      return new DaggerApiComponent(new AppModule(), new ApiModule(), new DataModule(), new PresentationModule(), new AnalyticsModule(), application);
    }
  }

  // Collects a MapboxMap and a Style for one map session. Both are required, and each setter
  // rejects null immediately.
  private static final class MapComponentBuilder implements MapComponent.Builder {
    private final DaggerApiComponent apiComponent;

    private final ActivityComponentImpl activityComponentImpl;

    private MapboxMap map;

    private Style style;

    private MapComponentBuilder(DaggerApiComponent apiComponent,
        ActivityComponentImpl activityComponentImpl) {
      this.apiComponent = apiComponent;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public MapComponentBuilder map(MapboxMap map) {
      this.map = Preconditions.checkNotNull(map);
      return this;
    }

    @Override
    public MapComponentBuilder style(Style style) {
      this.style = Preconditions.checkNotNull(style);
      return this;
    }

    @Override
    public MapComponent build() {
      // Both checks must pass: a builder that received only the map fails here with
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(map, MapboxMap.class);
      Preconditions.checkBuilderRequirement(style, Style.class);
      return new MapComponentImpl(apiComponent, activityComponentImpl, map, style);
    }
  }

  // Creates one FragmentComponentImpl per fragment, tied to the activity component that produced
  // this factory.
  private static final class FragmentComponentFactory implements FragmentComponent.Factory {
    private final DaggerApiComponent apiComponent;

    private final ActivityComponentImpl activityComponentImpl;

    private FragmentComponentFactory(DaggerApiComponent apiComponent,
        ActivityComponentImpl activityComponentImpl) {
      this.apiComponent = apiComponent;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponent create(Fragment fragment) {
      // The result is discarded; the call only makes a null fragment throw before a component is
      // built around it.
      Preconditions.checkNotNull(fragment);
      return new FragmentComponentImpl(apiComponent, activityComponentImpl, fragment);
    }
  }

  // Per-fragment component. It adds Glide request managers bound to the fragment and reads
  // everything else from the activity and root components.
  private static final class FragmentComponentImpl implements FragmentComponent {
    private final DaggerApiComponent apiComponent;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl = this;

    private Provider<Fragment> fragmentProvider;

    private Provider<RequestManager> provideRequestManagerProvider;

    private FragmentComponentImpl(DaggerApiComponent apiComponent,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.apiComponent = apiComponent;
      this.activityComponentImpl = activityComponentImpl;

      initialize(fragmentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Fragment fragmentParam) {
      this.fragmentProvider = InstanceFactory.create(fragmentParam);
      // Not memoized: each get() calls the module again with the same fragment.
      this.provideRequestManagerProvider = FragmentModule_ProvideRequestManagerFactory.create(fragmentProvider);
    }

    @Override
    public void inject(ImageFragment fragment) {
      injectImageFragment(fragment);
    }

    @Override
    public HarbourInfoAdapter harbourInfoAdapter() {
      // Builds a new adapter on each call. It passes the request-manager provider rather than an
      // instance, along with the parent activity, the application and an EventBus taken directly
      // from the module.
      return new HarbourInfoAdapter(activityComponentImpl.activity, apiComponent.application, provideRequestManagerProvider, AppModule_ProvideEventBusFactory.provideEventBus(apiComponent.appModule));
    }

    /**
     * Receives the same request-manager provider as the adapter and its own module-supplied
     * EventBus.
     */
    private ImageFragment injectImageFragment(ImageFragment instance) {
      ImageFragment_MembersInjector.injectRequestManagerProvider(instance, provideRequestManagerProvider);
      ImageFragment_MembersInjector.injectEventBus(instance, AppModule_ProvideEventBusFactory.provideEventBus(apiComponent.appModule));
      return instance;
    }
  }

  // Component for one MainActivity. Most services come from the root component's memoized
  // providers, while the managers built here are created anew on each call.
  private static final class ActivityComponentImpl implements ActivityComponent {
    private final DaggerApiComponent apiComponent;

    private final MainActivity activity;

    private final ActivityComponentImpl activityComponentImpl = this;

    /**
     * Exposes the activity to MapComponentImpl, which reads this field directly when building
     * BookmarksLayerManager.
     */
    private Provider<MainActivity> activityProvider;

    /**
     * Handed to LoistoMapFragment so it can create a MapComponent once a map and style are
     * available.
     */
    private Provider<MapComponent.Builder> mapComponentBuilderProvider;

    private ActivityComponentImpl(DaggerApiComponent apiComponent, MainActivity activityParam) {
      this.apiComponent = apiComponent;
      this.activity = activityParam;

      initialize(activityParam);

    }

    /**
     * New on every call: LoistoMapFragment, TrackFragment and SettingsTabSetupFragment each get
     * their own TrackManager, all backed by the one shared database manager.
     */
    private TrackManager trackManager() {
      return new TrackManager(apiComponent.provideDatabaseManagerProvider.get());
    }

    /**
     * New on every call. It pairs the shared DAO and ApiManager with a LocaleManager from a fresh
     * module call.
     */
    private POILayerManager pOILayerManager() {
      return new POILayerManager(apiComponent.provideDaoProvider.get(), apiComponent.provideApiManagerProvider.get(), apiComponent.localeManager());
    }

    private PoiLayerMapManager poiLayerMapManager() {
      return new PoiLayerMapManager(apiComponent.application);
    }

    /**
     * Obtained through ActivityModule from this activity and the shared view-model factory; the
     * map, places, track and routes screens each call it.
     */
    private BookmarksViewModel bookmarksViewModel() {
      return ActivityModule_ProvideBookmarksViewModelFactory.provideBookmarksViewModel(activity, apiComponent.loistoViewModelFactoryProvider.get());
    }

    /**
     * New decoder for each caller, bound to this component's activity.
     */
    private Base64BitmapDecoder base64BitmapDecoder() {
      return new Base64BitmapDecoder(activity);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity activityParam) {
      // Each get() returns a new MapComponentBuilder, so every map session starts from an empty
      // builder.
      this.mapComponentBuilderProvider = new Provider<MapComponent.Builder>() {
        @Override
        public MapComponent.Builder get() {
          return new MapComponentBuilder(apiComponent, activityComponentImpl);
        }
      };
      // Assigned before any MapComponent can exist, because MapComponentImpl only reads it during
      // its own initialize.
      this.activityProvider = InstanceFactory.create(activityParam);
    }

    @Override
    public MapComponent.Builder mapComponentBuilder() {
      return new MapComponentBuilder(apiComponent, activityComponentImpl);
    }

    @Override
    public LoistoViewModelProvider.Factory viewModelProviderFactory() {
      return apiComponent.loistoViewModelFactoryProvider.get();
    }

    @Override
    public FragmentComponent.Factory fragmentComponentFactory() {
      return new FragmentComponentFactory(apiComponent, activityComponentImpl);
    }

    @Override
    public void inject(LoistoMapFragment fragment) {
      injectLoistoMapFragment(fragment);
    }

    @Override
    public void inject(PlacesFragment fragment) {
      injectPlacesFragment(fragment);
    }

    @Override
    public void inject(TrackFragment fragment) {
      injectTrackFragment(fragment);
    }

    @Override
    public void inject(RoutesFragment fragment) {
      injectRoutesFragment(fragment);
    }

    @Override
    public void inject(SettingsTabSetupFragment fragment) {
      injectSettingsTabSetupFragment(fragment);
    }

    @Override
    public void inject(HarbourInfoFragment fragment) {
      injectHarbourInfoFragment(fragment);
    }

    /**
     * Both the dbManager and realmDatabaseManager fields receive the same memoized database
     * manager. The AIS, track, POI and reporter helpers build new objects for this fragment, while
     * the presenter, harbour layer manager and managers from memoized providers are shared with
     * other screens.
     */
    private LoistoMapFragment injectLoistoMapFragment(LoistoMapFragment instance) {
      LoistoMapFragment_MembersInjector.injectApiManager(instance, apiComponent.provideApiManagerProvider.get());
      LoistoMapFragment_MembersInjector.injectPermissionManager(instance, apiComponent.providePermissionManagerProvider.get());
      LoistoMapFragment_MembersInjector.injectNavigationManager(instance, apiComponent.provideNavigationManagerProvider.get());
      LoistoMapFragment_MembersInjector.injectWeatherManager(instance, apiComponent.provideWeatherManagerProvider.get());
      LoistoMapFragment_MembersInjector.injectAisLayerManager(instance, apiComponent.aISLayerManager());
      LoistoMapFragment_MembersInjector.injectGson(instance, apiComponent.provideGsonProvider.get());
      LoistoMapFragment_MembersInjector.injectPresenter(instance, apiComponent.presentationHarbourLayerManagerProvider.get());
      LoistoMapFragment_MembersInjector.injectLocationProvider(instance, apiComponent.provideUserLocationProvider.get());
      LoistoMapFragment_MembersInjector.injectLocationEngine(instance, apiComponent.provideLocationEngineProvider.get());
      LoistoMapFragment_MembersInjector.injectHarbourLayerManager(instance, apiComponent.provideHarbourLayerManagerProvider.get());
      LoistoMapFragment_MembersInjector.injectMapStyleManager(instance, apiComponent.provideMapStyleManagerProvider.get());
      LoistoMapFragment_MembersInjector.injectOfflineStylesManager(instance, apiComponent.provideOfflineStylesManagerProvider.get());
      LoistoMapFragment_MembersInjector.injectDbManager(instance, apiComponent.provideDatabaseManagerProvider.get());
      LoistoMapFragment_MembersInjector.injectAisManager(instance, apiComponent.aISManager());
      LoistoMapFragment_MembersInjector.injectTrackLayerManager(instance, apiComponent.trackLayerManager());
      LoistoMapFragment_MembersInjector.injectTrackManager(instance, trackManager());
      LoistoMapFragment_MembersInjector.injectOnlineMapStyleReporter(instance, apiComponent.onlineMapStyleReporter());
      LoistoMapFragment_MembersInjector.injectCoastalReporter(instance, apiComponent.provideCoastalReporterProvider.get());
      LoistoMapFragment_MembersInjector.injectLocationReporter(instance, apiComponent.locationReporter());
      LoistoMapFragment_MembersInjector.injectRouteReporter(instance, apiComponent.routeReporter());
      LoistoMapFragment_MembersInjector.injectMapManager(instance, apiComponent.provideMapManagerProvider.get());
      LoistoMapFragment_MembersInjector.injectRealmDatabaseManager(instance, apiComponent.provideDatabaseManagerProvider.get());
      LoistoMapFragment_MembersInjector.injectPoiLayerManager(instance, pOILayerManager());
      LoistoMapFragment_MembersInjector.injectPoiMapManager(instance, poiLayerMapManager());
      LoistoMapFragment_MembersInjector.injectMapComponentProvider(instance, mapComponentBuilderProvider);
      LoistoMapFragment_MembersInjector.injectBookmarksViewModel(instance, bookmarksViewModel());
      LoistoMapFragment_MembersInjector.injectBase64BitmapDecoder(instance, base64BitmapDecoder());
      return instance;
    }

    /**
     * Shares the memoized database manager, MapManager and LocationProvider; the view model comes
     * from bookmarksViewModel().
     */
    private PlacesFragment injectPlacesFragment(PlacesFragment instance) {
      PlacesFragment_MembersInjector.injectRealmDatabaseManager(instance, apiComponent.provideDatabaseManagerProvider.get());
      PlacesFragment_MembersInjector.injectMapManager(instance, apiComponent.provideMapManagerProvider.get());
      PlacesFragment_MembersInjector.injectLocationProvider(instance, apiComponent.provideLocationProvider.get());
      PlacesFragment_MembersInjector.injectViewModel(instance, bookmarksViewModel());
      return instance;
    }

    /**
     * Receives a new TrackManager, separate from the one LoistoMapFragment holds.
     */
    private TrackFragment injectTrackFragment(TrackFragment instance) {
      TrackFragment_MembersInjector.injectTrackManager(instance, trackManager());
      TrackFragment_MembersInjector.injectMapManager(instance, apiComponent.provideMapManagerProvider.get());
      TrackFragment_MembersInjector.injectViewModel(instance, bookmarksViewModel());
      return instance;
    }

    /**
     * Same pattern as the places screen, without the location provider.
     */
    private RoutesFragment injectRoutesFragment(RoutesFragment instance) {
      RoutesFragment_MembersInjector.injectRealmDatabaseManager(instance, apiComponent.provideDatabaseManagerProvider.get());
      RoutesFragment_MembersInjector.injectMapManager(instance, apiComponent.provideMapManagerProvider.get());
      RoutesFragment_MembersInjector.injectViewModel(instance, bookmarksViewModel());
      return instance;
    }

    /**
     * Receives its own TrackManager and POILayerManager rather than the map screen's instances.
     */
    private SettingsTabSetupFragment injectSettingsTabSetupFragment(
        SettingsTabSetupFragment instance) {
      SettingsTabSetupFragment_MembersInjector.injectRealmDatabaseManager(instance, apiComponent.provideDatabaseManagerProvider.get());
      SettingsTabSetupFragment_MembersInjector.injectTrackManager(instance, trackManager());
      SettingsTabSetupFragment_MembersInjector.injectLayerManager(instance, pOILayerManager());
      return instance;
    }

    /**
     * Shares the memoized HarbourLayerManager with HarbourFragment and the map screen.
     */
    private HarbourInfoFragment injectHarbourInfoFragment(HarbourInfoFragment instance) {
      HarbourInfoFragment_MembersInjector.injectHarbourLayerManager(instance, apiComponent.provideHarbourLayerManagerProvider.get());
      return instance;
    }
  }

  // Built through the root component's builder provider. It requires a non-null MainActivity
  // before build().
  private static final class ActivityComponentBuilder implements ActivityComponent.Builder {
    private final DaggerApiComponent apiComponent;

    private MainActivity activity;

    private ActivityComponentBuilder(DaggerApiComponent apiComponent) {
      this.apiComponent = apiComponent;
    }

    @Override
    public ActivityComponentBuilder activity(MainActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, MainActivity.class);
      return new ActivityComponentImpl(apiComponent, activity);
    }
  }

  // Component for one map and style pair. Its only product is a BookmarksLayerManager.
  private static final class MapComponentImpl implements MapComponent {
    private final DaggerApiComponent apiComponent;

    private final ActivityComponentImpl activityComponentImpl;

    private final MapComponentImpl mapComponentImpl = this;

    private Provider<BookmarksLayerManager> bookmarksLayerManagerProvider;

    private Provider<MapboxMap> mapProvider;

    private Provider<Style> styleProvider;

    private MapComponentImpl(DaggerApiComponent apiComponent,
        ActivityComponentImpl activityComponentImpl, MapboxMap mapParam, Style styleParam) {
      this.apiComponent = apiComponent;
      this.activityComponentImpl = activityComponentImpl;

      initialize(mapParam, styleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final MapboxMap mapParam, final Style styleParam) {
      this.mapProvider = InstanceFactory.create(mapParam);
      this.styleProvider = InstanceFactory.create(styleParam);
      // Memoized per MapComponent, so a new map or style means a new component and a new manager.
      // The raw cast passes the activity provider without generic type checks.
      this.bookmarksLayerManagerProvider = DoubleCheck.provider(BookmarksLayerManager_Factory.create((Provider) activityComponentImpl.activityProvider, mapProvider, styleProvider));
    }

    @Override
    public BookmarksLayerManager bookmarksLayerManager() {
      return bookmarksLayerManagerProvider.get();
    }
  }
}
