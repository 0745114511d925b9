/*
 * Dagger factory that produces a CoastalReporter by handing a FirebaseAnalytics instance from its
 * provider to the AnalyticsModule instance method. create stores the module and the provider, and
 * get resolves the provider each time before delegating. No reporter is cached here.
 */
package com.welrovel.loisto.dagger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrovel.loisto.analytics.CoastalReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideCoastalReporterFactory implements Factory<CoastalReporter> {
  /**
   * The module object itself is required because provideCoastalReporter is an instance method on
   * it.
   */
  private final AnalyticsModule module;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsModule_ProvideCoastalReporterFactory(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public CoastalReporter get() {
    // The FirebaseAnalytics lookup happens per call, so any scoping comes from its binding, not
    // from this factory.
    return provideCoastalReporter(module, firebaseAnalyticsProvider.get());
  }

  public static AnalyticsModule_ProvideCoastalReporterFactory create(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsModule_ProvideCoastalReporterFactory(module, firebaseAnalyticsProvider);
  }

  public static CoastalReporter provideCoastalReporter(AnalyticsModule instance,
      FirebaseAnalytics firebaseAnalytics) {
    // A null reporter from the module is turned into a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideCoastalReporter(firebaseAnalytics));
  }
}
