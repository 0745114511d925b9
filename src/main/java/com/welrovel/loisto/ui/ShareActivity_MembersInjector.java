/*
 * Copies dependencies into a ShareActivity's fields for Dagger. The three providers are kept at
 * construction, and create builds the same object. Each injectMembers call then pulls one value
 * from each provider, in the order API manager, weather manager, share reporter. Each value goes
 * to a static setter that assigns the field directly, so those fields cannot be private. The
 * static setters also work on their own with a value that is already built.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.analytics.ShareReporter;
import com.welrovel.loisto.managers.ApiManager;
import com.welrovel.loisto.managers.WeatherManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareActivity_MembersInjector implements MembersInjector<ShareActivity> {
  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<WeatherManager> weatherManagerProvider;

  private final Provider<ShareReporter> shareReporterProvider;

  public ShareActivity_MembersInjector(
      Provider<ApiManager> apiManagerProvider,
      Provider<WeatherManager> weatherManagerProvider,
      Provider<ShareReporter> shareReporterProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.weatherManagerProvider = weatherManagerProvider;
    this.shareReporterProvider = shareReporterProvider;
  }

  public static MembersInjector<ShareActivity> create(
      Provider<ApiManager> apiManagerProvider,
      Provider<WeatherManager> weatherManagerProvider,
      Provider<ShareReporter> shareReporterProvider) {
    return new ShareActivity_MembersInjector(apiManagerProvider, weatherManagerProvider, shareReporterProvider);
  }

  @Override
  public void injectMembers(ShareActivity instance) {
    // Each provider is asked again on every injection, so whether the activity gets a fresh or a
    // shared object depends on how that provider is bound.
    injectApiManager(instance, apiManagerProvider.get());
    injectWeatherManager(instance, weatherManagerProvider.get());
    injectShareReporter(instance, shareReporterProvider.get());
  }

  public static void injectApiManager(ShareActivity instance, ApiManager apiManager) {
    // There is no null check here, so a null value is stored as it is.
    instance.apiManager = apiManager;
  }

  public static void injectWeatherManager(ShareActivity instance,
      WeatherManager weatherManager) {
    instance.weatherManager = weatherManager;
  }

  public static void injectShareReporter(ShareActivity instance,
      ShareReporter shareReporter) {
    instance.shareReporter = shareReporter;
  }
}
