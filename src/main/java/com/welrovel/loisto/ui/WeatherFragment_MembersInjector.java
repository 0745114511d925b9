/*
 * Sets the single WeatherManager field of a WeatherFragment from a Dagger provider. injectMembers
 * takes one value on each call and hands it to the static setter, which writes the field directly,
 * so the field cannot be private. create returns the same object as the constructor.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.managers.WeatherManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeatherFragment_MembersInjector implements MembersInjector<WeatherFragment> {
  private final Provider<WeatherManager> weatherManagerProvider;

  public WeatherFragment_MembersInjector(Provider<WeatherManager> weatherManagerProvider) {
    this.weatherManagerProvider = weatherManagerProvider;
  }

  public static MembersInjector<WeatherFragment> create(
      Provider<WeatherManager> weatherManagerProvider) {
    return new WeatherFragment_MembersInjector(weatherManagerProvider);
  }

  @Override
  public void injectMembers(WeatherFragment instance) {
    injectWeatherManager(instance, weatherManagerProvider.get());
  }

  public static void injectWeatherManager(WeatherFragment instance,
      WeatherManager weatherManager) {
    instance.weatherManager = weatherManager;
  }
}
