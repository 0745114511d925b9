/*
 * Dagger Factory for BookmarksLayerManager: get resolves the context, map and style providers in
 * that order and passes them to the constructor, so each get call builds a new manager rather than
 * returning a cached one. The static create wraps three providers into a factory, and newInstance
 * builds a manager directly from values the caller already holds.
 */
package com.welrovel.loisto.managers;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarksLayerManager_Factory implements Factory<BookmarksLayerManager> {
  private final Provider<Context> contextProvider;

  private final Provider<MapboxMap> mapProvider;

  private final Provider<Style> styleProvider;

  public BookmarksLayerManager_Factory(Provider<Context> contextProvider,
      Provider<MapboxMap> mapProvider, Provider<Style> styleProvider) {
    this.contextProvider = contextProvider;
    this.mapProvider = mapProvider;
    this.styleProvider = styleProvider;
  }

  @Override
  public BookmarksLayerManager get() {
    return newInstance(contextProvider.get(), mapProvider.get(), styleProvider.get());
  }

  public static BookmarksLayerManager_Factory create(Provider<Context> contextProvider,
      Provider<MapboxMap> mapProvider, Provider<Style> styleProvider) {
    return new BookmarksLayerManager_Factory(contextProvider, mapProvider, styleProvider);
  }

  public static BookmarksLayerManager newInstance(Context context, MapboxMap map, Style style) {
    return new BookmarksLayerManager(context, map, style);
  }
}
