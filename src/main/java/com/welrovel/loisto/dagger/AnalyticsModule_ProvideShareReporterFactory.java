/*
 * Dagger factory that builds a ShareReporter by passing FirebaseAnalytics from its provider to the
 * stored AnalyticsModule's provideShareReporter. create keeps both inputs, and get resolves the
 * provider and calls the static helper on every request.
 */
package com.welrovel.loisto.dagger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrovel.loisto.analytics.ShareReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideShareReporterFactory implements Factory<ShareReporter> {
  /**
   * The module object whose instance method creates the share reporter.
   */
  private final AnalyticsModule module;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsModule_ProvideShareReporterFactory(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public ShareReporter get() {
    // FirebaseAnalytics is fetched per call; this factory itself keeps no state beyond its two
    // inputs.
    return provideShareReporter(module, firebaseAnalyticsProvider.get());
  }

  public static AnalyticsModule_ProvideShareReporterFactory create(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsModule_ProvideShareReporterFactory(module, firebaseAnalyticsProvider);
  }

  public static ShareReporter provideShareReporter(AnalyticsModule instance,
      FirebaseAnalytics firebaseAnalytics) {
    // A null share reporter from the module raises NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideShareReporter(firebaseAnalytics));
  }
}
