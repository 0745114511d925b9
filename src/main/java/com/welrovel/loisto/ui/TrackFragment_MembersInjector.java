/*
 * Fills a TrackFragment's track manager, map manager and bookmarks view model fields from Dagger
 * providers. The constructor and the matching create factory keep the three providers.
 * injectMembers then takes one value from each provider, in that order, and passes it to a static
 * setter. The setter writes the value straight into the fragment's field, which is why those
 * fields cannot be private.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.managers.TrackManager;
import com.welrovel.loisto.ui.view_model.BookmarksViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackFragment_MembersInjector implements MembersInjector<TrackFragment> {
  private final Provider<TrackManager> trackManagerProvider;

  private final Provider<MapManager> mapManagerProvider;

  private final Provider<BookmarksViewModel> viewModelProvider;

  public TrackFragment_MembersInjector(
      Provider<TrackManager> trackManagerProvider,
      Provider<MapManager> mapManagerProvider,
      Provider<BookmarksViewModel> viewModelProvider) {
    this.trackManagerProvider = trackManagerProvider;
    this.mapManagerProvider = mapManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<TrackFragment> create(
      Provider<TrackManager> trackManagerProvider,
      Provider<MapManager> mapManagerProvider,
      Provider<BookmarksViewModel> viewModelProvider) {
    return new TrackFragment_MembersInjector(trackManagerProvider, mapManagerProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(TrackFragment instance) {
    injectTrackManager(instance, trackManagerProvider.get());
    injectMapManager(instance, mapManagerProvider.get());
    // The view model is taken from its Provider in the same way as the two managers, so how long
    // it lives is set by that provider's binding.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectTrackManager(TrackFragment instance, TrackManager trackManager) {
    instance.trackManager = trackManager;
  }

  public static void injectMapManager(TrackFragment instance, MapManager mapManager) {
    instance.mapManager = mapManager;
  }

  public static void injectViewModel(TrackFragment instance, BookmarksViewModel viewModel) {
    // This can be called alone to set the field with a value that is already built, without any
    // provider.
    instance.viewModel = viewModel;
  }
}
