/*
 * Supplies the app's JPXReader: get() resolves a library GPX.Reader and the map manager, in that
 * order, and passes both to the static GPXModule.provideJPXReader. A null result throws.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.gpx.JPXReader;
import com.welrovel.loisto.managers.MapManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.jenetics.jpx.GPX;

import javax.inject.Provider;

public final class GPXModule_ProvideJPXReaderFactory implements Factory<JPXReader> {
  private final Provider<GPX.Reader> internalReaderProvider;

  private final Provider<MapManager> mapManagerProvider;

  public GPXModule_ProvideJPXReaderFactory(Provider<GPX.Reader> internalReaderProvider,
      Provider<MapManager> mapManagerProvider) {
    this.internalReaderProvider = internalReaderProvider;
    this.mapManagerProvider = mapManagerProvider;
  }

  @Override
  public JPXReader get() {
    // No module field is needed, because the module method called here is static.
    return provideJPXReader(internalReaderProvider.get(), mapManagerProvider.get());
  }

  public static GPXModule_ProvideJPXReaderFactory create(Provider<GPX.Reader> internalReaderProvider,
      Provider<MapManager> mapManagerProvider) {
    return new GPXModule_ProvideJPXReaderFactory(internalReaderProvider, mapManagerProvider);
  }

  /**
   * Static form, for callers already holding both values.
   */
  public static JPXReader provideJPXReader(GPX.Reader internalReader, MapManager mapManager) {
    return Preconditions.checkNotNullFromProvides(GPXModule.provideJPXReader(internalReader, mapManager));
  }
}
