/*
 * Supplies TrackLayerManager by passing the application to the module method
 * providePathLayerManager, whose name this factory carries. That method is unscoped, so each get()
 * yields a separate TrackLayerManager.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.managers.TrackLayerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePathLayerManagerFactory implements Factory<TrackLayerManager> {
  private final AppModule module;

  private final Provider<LoistoApplication> appProvider;

  public AppModule_ProvidePathLayerManagerFactory(AppModule module,
      Provider<LoistoApplication> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public TrackLayerManager get() {
    return providePathLayerManager(module, appProvider.get());
  }

  public static AppModule_ProvidePathLayerManagerFactory create(AppModule module,
      Provider<LoistoApplication> appProvider) {
    return new AppModule_ProvidePathLayerManagerFactory(module, appProvider);
  }

  /**
   * Callers that already hold an application can use this static form; it throws
   * NullPointerException on a null result.
   */
  public static TrackLayerManager providePathLayerManager(AppModule instance, LoistoApplication app) {
    return Preconditions.checkNotNullFromProvides(instance.providePathLayerManager(app));
  }
}
