/*
 * Supplies the LocationEngine binding by fetching the application and EventBus and calling
 * AppModule.provideLocationEngine, which constructs a GoogleLocationEngine. Every get() builds a
 * new engine, so a single shared engine relies on the @Singleton scope on the module method. The
 * LocationProvider binding casts whatever this binding yields, so the provider is the same object
 * as the engine.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.mapbox.mapboxsdk.location.engine.LocationEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AppModule_ProvideLocationEngineFactory implements Factory<LocationEngine> {
  private final AppModule module;

  private final Provider<LoistoApplication> applicationProvider;

  private final Provider<EventBus> eventBusProvider;

  public AppModule_ProvideLocationEngineFactory(AppModule module,
      Provider<LoistoApplication> applicationProvider, Provider<EventBus> eventBusProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public LocationEngine get() {
    return provideLocationEngine(module, applicationProvider.get(), eventBusProvider.get());
  }

  public static AppModule_ProvideLocationEngineFactory create(AppModule module,
      Provider<LoistoApplication> applicationProvider, Provider<EventBus> eventBusProvider) {
    return new AppModule_ProvideLocationEngineFactory(module, applicationProvider, eventBusProvider);
  }

  public static LocationEngine provideLocationEngine(AppModule instance,
      LoistoApplication application, EventBus eventBus) {
    // A null engine is rejected with NullPointerException here, before it could reach the
    // LocationProvider cast.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationEngine(application, eventBus));
  }
}
