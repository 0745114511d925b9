/*
 * Supplies AISLayerManager instances by taking the application from its provider and calling
 * AppModule.provideAISLayerManager. That module method is unscoped and constructs a new manager,
 * so each get() call returns a fresh object.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.managers.AISLayerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAISLayerManagerFactory implements Factory<AISLayerManager> {
  private final AppModule module;

  private final Provider<LoistoApplication> appProvider;

  public AppModule_ProvideAISLayerManagerFactory(AppModule module,
      Provider<LoistoApplication> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AISLayerManager get() {
    return provideAISLayerManager(module, appProvider.get());
  }

  public static AppModule_ProvideAISLayerManagerFactory create(AppModule module,
      Provider<LoistoApplication> appProvider) {
    return new AppModule_ProvideAISLayerManagerFactory(module, appProvider);
  }

  public static AISLayerManager provideAISLayerManager(AppModule instance,
      LoistoApplication app) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null manager never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideAISLayerManager(app));
  }
}
