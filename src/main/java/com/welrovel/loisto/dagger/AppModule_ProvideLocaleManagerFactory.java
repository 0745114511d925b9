/*
 * Supplies LocaleManager by passing the application from its provider to
 * AppModule.provideLocaleManager, which returns that same application object. Every get()
 * therefore yields the application instance, not a new manager.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.managers.LocaleManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLocaleManagerFactory implements Factory<LocaleManager> {
  private final AppModule module;

  private final Provider<LoistoApplication> appProvider;

  public AppModule_ProvideLocaleManagerFactory(AppModule module,
      Provider<LoistoApplication> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public LocaleManager get() {
    return provideLocaleManager(module, appProvider.get());
  }

  public static AppModule_ProvideLocaleManagerFactory create(AppModule module,
      Provider<LoistoApplication> appProvider) {
    return new AppModule_ProvideLocaleManagerFactory(module, appProvider);
  }

  /**
   * If the application provider yields null, the module returns it unchanged and the null check
   * throws NullPointerException.
   */
  public static LocaleManager provideLocaleManager(AppModule instance, LoistoApplication app) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocaleManager(app));
  }
}
