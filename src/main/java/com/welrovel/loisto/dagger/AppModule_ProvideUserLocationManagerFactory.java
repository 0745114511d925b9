/*
 * Hands out the user location manager: each get() resolves the application and passes it to the
 * app module's provideUserLocationManager. A null result throws a NullPointerException.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.managers.UserLocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUserLocationManagerFactory implements Factory<UserLocationManager> {
  private final AppModule module;

  private final Provider<LoistoApplication> applicationProvider;

  /**
   * Only stores the module and the provider; the application is not touched until get().
   */
  public AppModule_ProvideUserLocationManagerFactory(AppModule module, Provider<LoistoApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserLocationManager get() {
    return provideUserLocationManager(module, applicationProvider.get());
  }

  public static AppModule_ProvideUserLocationManagerFactory create(AppModule module, Provider<LoistoApplication> applicationProvider) {
    return new AppModule_ProvideUserLocationManagerFactory(module, applicationProvider);
  }

  /**
   * Static form, for callers that already hold the application.
   */
  public static UserLocationManager provideUserLocationManager(AppModule instance, LoistoApplication application) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserLocationManager(application));
  }
}
