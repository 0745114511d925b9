/*
 * Supplies MapManager by resolving the application, the Realm database manager and the
 * LocationProvider from their providers, then passing them to AppModule.provideMapManager, which
 * builds a new manager. Because the LocationProvider binding is the cast location engine,
 * requesting a MapManager also resolves the location engine first. Each get() constructs a new
 * manager, so one shared MapManager relies on the module's @Singleton scope.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.observers.LocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideMapManagerFactory implements Factory<MapManager> {
  private final AppModule module;

  private final Provider<LoistoApplication> applicationProvider;

  private final Provider<RealmDatabaseManager> dbManagerProvider;

  /**
   * Unlike the other fields, this one is not named with a Provider suffix, but it holds a Provider
   * of LocationProvider, so get() must call locationProvider.get() to obtain the actual location
   * source.
   */
  private final Provider<LocationProvider> locationProvider;

  public AppModule_ProvideMapManagerFactory(AppModule module,
      Provider<LoistoApplication> applicationProvider,
      Provider<RealmDatabaseManager> dbManagerProvider, Provider<LocationProvider> locationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.dbManagerProvider = dbManagerProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public MapManager get() {
    return provideMapManager(module, applicationProvider.get(), dbManagerProvider.get(), locationProvider.get());
  }

  public static AppModule_ProvideMapManagerFactory create(AppModule module,
      Provider<LoistoApplication> applicationProvider,
      Provider<RealmDatabaseManager> dbManagerProvider, Provider<LocationProvider> locationProvider) {
    return new AppModule_ProvideMapManagerFactory(module, applicationProvider, dbManagerProvider, locationProvider);
  }

  public static MapManager provideMapManager(AppModule instance, LoistoApplication application,
      RealmDatabaseManager dbManager, LocationProvider locationProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideMapManager(application, dbManager, locationProvider));
  }
}
