/*
 * Fills the four injected fields of a SearchFragment from providers held since construction.
 * injectMembers takes one value from each provider, in the order database manager, map manager,
 * location provider, search reporter, and passes it to a static setter that assigns the field
 * directly.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.analytics.SearchReporter;
import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.observers.LocationProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<RealmDatabaseManager> realmDatabaseManagerProvider;

  private final Provider<MapManager> mapManagerProvider;

  private final Provider<LocationProvider> locationProvider;

  private final Provider<SearchReporter> searchReporterProvider;

  public SearchFragment_MembersInjector(
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider,
      Provider<MapManager> mapManagerProvider, Provider<LocationProvider> locationProvider,
      Provider<SearchReporter> searchReporterProvider) {
    this.realmDatabaseManagerProvider = realmDatabaseManagerProvider;
    this.mapManagerProvider = mapManagerProvider;
    this.locationProvider = locationProvider;
    this.searchReporterProvider = searchReporterProvider;
  }

  /**
   * Factory form of the constructor; callers must keep the provider order database manager, map
   * manager, location provider, search reporter.
   */
  public static MembersInjector<SearchFragment> create(
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider,
      Provider<MapManager> mapManagerProvider, Provider<LocationProvider> locationProvider,
      Provider<SearchReporter> searchReporterProvider) {
    return new SearchFragment_MembersInjector(realmDatabaseManagerProvider, mapManagerProvider, locationProvider, searchReporterProvider);
  }

  /**
   * Calls get() on each provider once per call, so injecting again overwrites all four fields with
   * new results from the providers.
   */
  @Override
  public void injectMembers(SearchFragment instance) {
    injectRealmDatabaseManager(instance, realmDatabaseManagerProvider.get());
    injectMapManager(instance, mapManagerProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectSearchReporter(instance, searchReporterProvider.get());
  }

  public static void injectRealmDatabaseManager(SearchFragment instance,
      RealmDatabaseManager realmDatabaseManager) {
    instance.realmDatabaseManager = realmDatabaseManager;
  }

  public static void injectMapManager(SearchFragment instance, MapManager mapManager) {
    instance.mapManager = mapManager;
  }

  public static void injectLocationProvider(SearchFragment instance,
      LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectSearchReporter(SearchFragment instance, SearchReporter searchReporter) {
    instance.searchReporter = searchReporter;
  }
}
