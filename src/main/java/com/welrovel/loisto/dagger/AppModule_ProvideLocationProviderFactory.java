/*
 * Supplies LocationProvider by fetching the LocationEngine and handing it to
 * AppModule.provideLocationProvider, which casts the engine to LocationProvider. No new object is
 * made; the result is the engine itself, seen through its other interface.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.observers.LocationProvider;
import com.mapbox.mapboxsdk.location.engine.LocationEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLocationProviderFactory implements Factory<LocationProvider> {
  private final AppModule module;

  private final Provider<LocationEngine> locationEngineProvider;

  public AppModule_ProvideLocationProviderFactory(AppModule module,
      Provider<LocationEngine> locationEngineProvider) {
    this.module = module;
    this.locationEngineProvider = locationEngineProvider;
  }

  @Override
  public LocationProvider get() {
    return provideLocationProvider(module, locationEngineProvider.get());
  }

  public static AppModule_ProvideLocationProviderFactory create(AppModule module,
      Provider<LocationEngine> locationEngineProvider) {
    return new AppModule_ProvideLocationProviderFactory(module, locationEngineProvider);
  }

  public static LocationProvider provideLocationProvider(AppModule instance,
      LocationEngine locationEngine) {
    // A ClassCastException from the cast surfaces before the null check; a null engine casts to
    // null and is then rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationProvider(locationEngine));
  }
}
