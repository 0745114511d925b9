/*
 * Dagger factory for OnboardingReporter that pairs the stored AnalyticsModule with a
 * FirebaseAnalytics provider. Each get call resolves the provider and asks the module's
 * provideOnboardingReporter for a reporter, checking the result for null. The static create and
 * provideOnboardingReporter methods allow wiring with providers or with ready instances.
 */
package com.welrovel.loisto.dagger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrovel.loisto.analytics.OnboardingReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideOnboardingReporterFactory implements Factory<OnboardingReporter> {
  /**
   * Kept because provideOnboardingReporter is an instance method of the module.
   */
  private final AnalyticsModule module;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsModule_ProvideOnboardingReporterFactory(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public OnboardingReporter get() {
    // The provider is resolved anew on every get, so reuse of the analytics object depends on its
    // binding scope.
    return provideOnboardingReporter(module, firebaseAnalyticsProvider.get());
  }

  public static AnalyticsModule_ProvideOnboardingReporterFactory create(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsModule_ProvideOnboardingReporterFactory(module, firebaseAnalyticsProvider);
  }

  public static OnboardingReporter provideOnboardingReporter(AnalyticsModule instance,
      FirebaseAnalytics firebaseAnalytics) {
    // A null from the module is reported as a NullPointerException rather than returned.
    return Preconditions.checkNotNullFromProvides(instance.provideOnboardingReporter(firebaseAnalytics));
  }
}
