/*
 * Supplies NavigationManager by resolving the application, the Realm database manager and the
 * MapManager, then calling AppModule.provideNavigationManager. The module builds the navigation
 * manager from the application and the MapManager, so obtaining one first resolves the MapManager
 * and, through it, the location chain. Each get() constructs a new manager; sharing one relies on
 * the module's @Singleton scope.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.managers.NavigationManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNavigationManagerFactory implements Factory<NavigationManager> {
  private final AppModule module;

  private final Provider<LoistoApplication> applicationProvider;

  private final Provider<RealmDatabaseManager> dbManagerProvider;

  private final Provider<MapManager> mapManagerProvider;

  public AppModule_ProvideNavigationManagerFactory(AppModule module,
      Provider<LoistoApplication> applicationProvider,
      Provider<RealmDatabaseManager> dbManagerProvider, Provider<MapManager> mapManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.dbManagerProvider = dbManagerProvider;
    this.mapManagerProvider = mapManagerProvider;
  }

  @Override
  public NavigationManager get() {
    // All three providers are queried before the module method runs, so an exception thrown while
    // resolving any of them aborts this call.
    return provideNavigationManager(module, applicationProvider.get(), dbManagerProvider.get(), mapManagerProvider.get());
  }

  public static AppModule_ProvideNavigationManagerFactory create(AppModule module,
      Provider<LoistoApplication> applicationProvider,
      Provider<RealmDatabaseManager> dbManagerProvider, Provider<MapManager> mapManagerProvider) {
    return new AppModule_ProvideNavigationManagerFactory(module, applicationProvider, dbManagerProvider, mapManagerProvider);
  }

  public static NavigationManager provideNavigationManager(AppModule instance,
      LoistoApplication application, RealmDatabaseManager dbManager, MapManager mapManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationManager(application, dbManager, mapManager));
  }
}
