/*
 * Dagger factory that supplies FirebaseAnalytics by taking the LoistoApplication from appProvider
 * and passing it to AnalyticsModule.provideFirebaseAnalytics. The reporter factories in this
 * package take a Provider<FirebaseAnalytics>, which a factory like this one can back.
 */
package com.welrovel.loisto.dagger;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welrovel.loisto.LoistoApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final AnalyticsModule module;

  /**
   * The application is resolved only when get runs, so it must already be bound when get is
   * called.
   */
  private final Provider<LoistoApplication> appProvider;

  public AnalyticsModule_ProvideFirebaseAnalyticsFactory(AnalyticsModule module,
      Provider<LoistoApplication> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideFirebaseAnalytics(module, appProvider.get());
  }

  public static AnalyticsModule_ProvideFirebaseAnalyticsFactory create(AnalyticsModule module,
      Provider<LoistoApplication> appProvider) {
    return new AnalyticsModule_ProvideFirebaseAnalyticsFactory(module, appProvider);
  }

  public static FirebaseAnalytics provideFirebaseAnalytics(AnalyticsModule instance,
      LoistoApplication app) {
    // A null FirebaseAnalytics from the module surfaces as a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseAnalytics(app));
  }
}
