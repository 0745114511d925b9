/*
 * Supplies PermissionManager by passing the application to AppModule.providePermissionManager,
 * which builds a PermissionManagerImpl around the application's context. Each get() constructs a
 * new implementation, so one shared instance relies on the @Singleton scope on the module method.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.managers.PermissionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePermissionManagerFactory implements Factory<PermissionManager> {
  private final AppModule module;

  private final Provider<LoistoApplication> applicationProvider;

  public AppModule_ProvidePermissionManagerFactory(AppModule module,
      Provider<LoistoApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PermissionManager get() {
    return providePermissionManager(module, applicationProvider.get());
  }

  public static AppModule_ProvidePermissionManagerFactory create(AppModule module,
      Provider<LoistoApplication> applicationProvider) {
    return new AppModule_ProvidePermissionManagerFactory(module, applicationProvider);
  }

  public static PermissionManager providePermissionManager(AppModule instance,
      LoistoApplication application) {
    // A null result is turned into NullPointerException here rather than passed on to injection
    // sites.
    return Preconditions.checkNotNullFromProvides(instance.providePermissionManager(application));
  }
}
