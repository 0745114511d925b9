/*
 * Dagger factory that builds a LocationReporter from FirebaseAnalytics by calling
 * provideLocationReporter on the stored AnalyticsModule. get resolves the analytics provider and
 * delegates to the static helper, which create-built instances and direct callers both share.
 */
package com.welrovel.loisto.dagger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrovel.loisto.analytics.LocationReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideLocationReporterFactory implements Factory<LocationReporter> {
  /**
   * The module instance is needed because the reporter is made by an instance method, not a static
   * one.
   */
  private final AnalyticsModule module;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsModule_ProvideLocationReporterFactory(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public LocationReporter get() {
    // FirebaseAnalytics is fetched on each call; this factory adds no caching of its own.
    return provideLocationReporter(module, firebaseAnalyticsProvider.get());
  }

  public static AnalyticsModule_ProvideLocationReporterFactory create(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsModule_ProvideLocationReporterFactory(module, firebaseAnalyticsProvider);
  }

  public static LocationReporter provideLocationReporter(AnalyticsModule instance,
      FirebaseAnalytics firebaseAnalytics) {
    // The module must not return null; a null result throws NullPointerException instead of being
    // passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationReporter(firebaseAnalytics));
  }
}
