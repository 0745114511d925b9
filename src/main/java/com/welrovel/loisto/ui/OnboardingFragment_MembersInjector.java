/*
 * Sets OnboardingFragment's single reporter field. The stored Provider is asked for a value only
 * when injectMembers runs, and the value is written directly into the package-visible field.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.analytics.OnboardingReporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
  private final Provider<OnboardingReporter> onboardingReporterProvider;

  public OnboardingFragment_MembersInjector(
      Provider<OnboardingReporter> onboardingReporterProvider) {
    this.onboardingReporterProvider = onboardingReporterProvider;
  }

  public static MembersInjector<OnboardingFragment> create(
      Provider<OnboardingReporter> onboardingReporterProvider) {
    return new OnboardingFragment_MembersInjector(onboardingReporterProvider);
  }

  /**
   * Calls get() once per call, so injecting the same fragment again replaces the reporter with
   * whatever the Provider now returns.
   */
  @Override
  public void injectMembers(OnboardingFragment instance) {
    injectOnboardingReporter(instance, onboardingReporterProvider.get());
  }

  public static void injectOnboardingReporter(OnboardingFragment instance,
      OnboardingReporter onboardingReporter) {
    instance.onboardingReporter = onboardingReporter;
  }
}
