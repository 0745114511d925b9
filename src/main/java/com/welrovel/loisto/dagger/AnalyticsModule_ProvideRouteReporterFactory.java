/*
 * Dagger factory that produces a RouteReporter by passing FirebaseAnalytics, taken from its
 * provider, to the stored AnalyticsModule's provideRouteReporter. get performs this on every call
 * and create merely captures the two inputs.
 */
package com.welrovel.loisto.dagger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrovel.loisto.analytics.RouteReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideRouteReporterFactory implements Factory<RouteReporter> {
  /**
   * The module instance that owns provideRouteReporter; it must be non-null by the time get is
   * called.
   */
  private final AnalyticsModule module;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsModule_ProvideRouteReporterFactory(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public RouteReporter get() {
    // FirebaseAnalytics is resolved lazily here, not at construction, so this factory can be built
    // before analytics exists.
    return provideRouteReporter(module, firebaseAnalyticsProvider.get());
  }

  public static AnalyticsModule_ProvideRouteReporterFactory create(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsModule_ProvideRouteReporterFactory(module, firebaseAnalyticsProvider);
  }

  public static RouteReporter provideRouteReporter(AnalyticsModule instance,
      FirebaseAnalytics firebaseAnalytics) {
    // A null reporter is rejected with a NullPointerException instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.provideRouteReporter(firebaseAnalytics));
  }
}
