/*
 * Dagger factory for SearchReporter that resolves FirebaseAnalytics from its provider and hands it
 * to the stored AnalyticsModule's provideSearchReporter. create holds the inputs and get carries
 * out the call, producing a result on every invocation without caching.
 */
package com.welrovel.loisto.dagger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrovel.loisto.analytics.SearchReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideSearchReporterFactory implements Factory<SearchReporter> {
  /**
   * Required because the search reporter is made by an instance method of this module.
   */
  private final AnalyticsModule module;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsModule_ProvideSearchReporterFactory(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public SearchReporter get() {
    // Each call asks the provider again, so any reuse of FirebaseAnalytics comes from its binding.
    return provideSearchReporter(module, firebaseAnalyticsProvider.get());
  }

  public static AnalyticsModule_ProvideSearchReporterFactory create(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsModule_ProvideSearchReporterFactory(module, firebaseAnalyticsProvider);
  }

  public static SearchReporter provideSearchReporter(AnalyticsModule instance,
      FirebaseAnalytics firebaseAnalytics) {
    // Converts a null module result into a NullPointerException, keeping get's result non-null.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchReporter(firebaseAnalytics));
  }
}
