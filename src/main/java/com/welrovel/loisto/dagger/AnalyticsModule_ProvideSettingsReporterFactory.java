/*
 * Dagger factory that yields a SettingsReporter by giving FirebaseAnalytics from its provider to
 * provideSettingsReporter on the stored AnalyticsModule. The static create captures the module and
 * provider, and get resolves the provider and delegates each time it is called.
 */
package com.welrovel.loisto.dagger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrovel.loisto.analytics.SettingsReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideSettingsReporterFactory implements Factory<SettingsReporter> {
  /**
   * Stored because provideSettingsReporter is invoked on this module instance rather than
   * statically.
   */
  private final AnalyticsModule module;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsModule_ProvideSettingsReporterFactory(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public SettingsReporter get() {
    // The provider lookup runs inside get, so nothing is resolved until a reporter is actually
    // requested.
    return provideSettingsReporter(module, firebaseAnalyticsProvider.get());
  }

  public static AnalyticsModule_ProvideSettingsReporterFactory create(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsModule_ProvideSettingsReporterFactory(module, firebaseAnalyticsProvider);
  }

  public static SettingsReporter provideSettingsReporter(AnalyticsModule instance,
      FirebaseAnalytics firebaseAnalytics) {
    // If the module returns null, a NullPointerException is thrown here rather than handing null
    // on.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsReporter(firebaseAnalytics));
  }
}
