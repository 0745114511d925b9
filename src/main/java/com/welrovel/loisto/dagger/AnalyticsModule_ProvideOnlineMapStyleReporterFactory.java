/*
 * Dagger factory that obtains an OnlineMapStyleReporter by resolving FirebaseAnalytics from its
 * provider and passing it to AnalyticsModule.provideOnlineMapStyleReporter on the stored module.
 * create only records the module and provider; the work happens in get, which delegates to the
 * static helper every time it is called.
 */
package com.welrovel.loisto.dagger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrovel.loisto.analytics.OnlineMapStyleReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideOnlineMapStyleReporterFactory implements Factory<OnlineMapStyleReporter> {
  /**
   * Needed because the reporter comes from an instance method on this module object.
   */
  private final AnalyticsModule module;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsModule_ProvideOnlineMapStyleReporterFactory(AnalyticsModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public OnlineMapStyleReporter get() {
    // No reporter is cached here, so each get yields whatever the module method returns for that
    // call.
    return provideOnlineMapStyleReporter(module, firebaseAnalyticsProvider.get());
  }

  public static AnalyticsModule_ProvideOnlineMapStyleReporterFactory create(
      AnalyticsModule module, Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsModule_ProvideOnlineMapStyleReporterFactory(module, firebaseAnalyticsProvider);
  }

  public static OnlineMapStyleReporter provideOnlineMapStyleReporter(AnalyticsModule instance,
      FirebaseAnalytics firebaseAnalytics) {
    // Guards against a null reporter from the module by throwing NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideOnlineMapStyleReporter(firebaseAnalytics));
  }
}
