/*
 * Fills the four injected fields of a PlacesFragment from providers held since construction.
 * injectMembers asks each provider for one value, in the order database manager, map manager,
 * location provider, view model. It hands each value to the matching static setter, which writes
 * it straight into the fragment's field.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.observers.LocationProvider;
import com.welrovel.loisto.ui.view_model.BookmarksViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlacesFragment_MembersInjector
    implements MembersInjector<PlacesFragment> {
  private final Provider<RealmDatabaseManager> realmDatabaseManagerProvider;

  private final Provider<MapManager> mapManagerProvider;

  private final Provider<LocationProvider> locationProvider;

  private final Provider<BookmarksViewModel> viewModelProvider;

  public PlacesFragment_MembersInjector(
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider,
      Provider<MapManager> mapManagerProvider, Provider<LocationProvider> locationProvider,
      Provider<BookmarksViewModel> viewModelProvider) {
    this.realmDatabaseManagerProvider = realmDatabaseManagerProvider;
    this.mapManagerProvider = mapManagerProvider;
    this.locationProvider = locationProvider;
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Factory form of the constructor; callers must pass the providers in the same order: database
   * manager, map manager, location provider, view model.
   */
  public static MembersInjector<PlacesFragment> create(
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider,
      Provider<MapManager> mapManagerProvider, Provider<LocationProvider> locationProvider,
      Provider<BookmarksViewModel> viewModelProvider) {
    return new PlacesFragment_MembersInjector(realmDatabaseManagerProvider, mapManagerProvider, locationProvider, viewModelProvider);
  }

  /**
   * Calls get() on each provider once per call, so injecting the same fragment again overwrites
   * all four fields with whatever the providers return that time.
   */
  @Override
  public void injectMembers(PlacesFragment instance) {
    injectRealmDatabaseManager(instance, realmDatabaseManagerProvider.get());
    injectMapManager(instance, mapManagerProvider.get());
    injectLocationProvider(instance, locationProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * The setters assign fields of PlacesFragment directly, so those fields must stay visible to
   * this package and keep these names and types.
   */
  public static void injectRealmDatabaseManager(PlacesFragment instance,
      RealmDatabaseManager realmDatabaseManager) {
    instance.realmDatabaseManager = realmDatabaseManager;
  }

  public static void injectMapManager(PlacesFragment instance, MapManager mapManager) {
    instance.mapManager = mapManager;
  }

  public static void injectLocationProvider(PlacesFragment instance,
      LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }

  public static void injectViewModel(PlacesFragment instance, BookmarksViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
