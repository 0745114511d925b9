/*
 * Supplies the weather manager: each get() resolves the application and passes it to the app
 * module. A null result from the module throws a NullPointerException.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.managers.WeatherManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideWeatherManagerFactory implements Factory<WeatherManager> {
  private final AppModule module;

  private final Provider<LoistoApplication> applicationProvider;

  /**
   * Stores the providers only; no weather manager exists until get() is called.
   */
  public AppModule_ProvideWeatherManagerFactory(AppModule module, Provider<LoistoApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WeatherManager get() {
    return provideWeatherManager(module, applicationProvider.get());
  }

  public static AppModule_ProvideWeatherManagerFactory create(AppModule module, Provider<LoistoApplication> applicationProvider) {
    return new AppModule_ProvideWeatherManagerFactory(module, applicationProvider);
  }

  /**
   * Static form, for callers already holding the application.
   */
  public static WeatherManager provideWeatherManager(AppModule instance, LoistoApplication application) {
    return Preconditions.checkNotNullFromProvides(instance.provideWeatherManager(application));
  }
}
