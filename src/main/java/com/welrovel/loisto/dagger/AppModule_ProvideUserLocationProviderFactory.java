/*
 * Supplies the user location provider: each get() resolves a LocationProvider and passes it to the
 * app module's provideUserLocationProvider. A null result throws.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.observers.LocationProvider;
import com.welrovel.loisto.observers.UserLocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserLocationProviderFactory implements Factory<UserLocationProvider> {
  private final AppModule module;

  /**
   * The scope of the LocationProvider binding behind this provider decides whether get() yields a
   * shared instance or a fresh one.
   */
  private final Provider<LocationProvider> providerProvider;

  public AppModule_ProvideUserLocationProviderFactory(AppModule module, Provider<LocationProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public UserLocationProvider get() {
    return provideUserLocationProvider(module, providerProvider.get());
  }

  public static AppModule_ProvideUserLocationProviderFactory create(AppModule module, Provider<LocationProvider> providerProvider) {
    return new AppModule_ProvideUserLocationProviderFactory(module, providerProvider);
  }

  /**
   * Takes the LocationProvider directly, for callers that already hold one.
   */
  public static UserLocationProvider provideUserLocationProvider(AppModule instance, LocationProvider provider) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserLocationProvider(provider));
  }
}
