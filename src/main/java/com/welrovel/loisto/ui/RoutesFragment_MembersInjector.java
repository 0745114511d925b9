/*
 * Fills the three injected fields of a RoutesFragment from providers held since construction.
 * injectMembers takes one value from each provider, in the order database manager, map manager,
 * view model, and passes it to a static setter that assigns the fragment's field directly.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.ui.view_model.BookmarksViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoutesFragment_MembersInjector implements MembersInjector<RoutesFragment> {
  private final Provider<RealmDatabaseManager> realmDatabaseManagerProvider;

  private final Provider<MapManager> mapManagerProvider;

  private final Provider<BookmarksViewModel> viewModelProvider;

  public RoutesFragment_MembersInjector(
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider,
      Provider<MapManager> mapManagerProvider, Provider<BookmarksViewModel> viewModelProvider) {
    this.realmDatabaseManagerProvider = realmDatabaseManagerProvider;
    this.mapManagerProvider = mapManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<RoutesFragment> create(
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider,
      Provider<MapManager> mapManagerProvider, Provider<BookmarksViewModel> viewModelProvider) {
    return new RoutesFragment_MembersInjector(realmDatabaseManagerProvider, mapManagerProvider, viewModelProvider);
  }

  /**
   * Calls get() on each provider once per call, so a second injection replaces all three fields
   * with fresh results from the providers.
   */
  @Override
  public void injectMembers(RoutesFragment instance) {
    injectRealmDatabaseManager(instance, realmDatabaseManagerProvider.get());
    injectMapManager(instance, mapManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the package-visible field directly, so RoutesFragment must keep a non-private field
   * with this name and type.
   */
  public static void injectRealmDatabaseManager(RoutesFragment instance,
      RealmDatabaseManager realmDatabaseManager) {
    instance.realmDatabaseManager = realmDatabaseManager;
  }

  public static void injectMapManager(RoutesFragment instance, MapManager mapManager) {
    instance.mapManager = mapManager;
  }

  public static void injectViewModel(RoutesFragment instance, BookmarksViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
