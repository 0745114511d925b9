/*
 * Supplies the API manager on demand. Each get() pulls Retrofit, the database manager and the
 * locale manager from their providers, in that order, and hands them to the module's
 * provideApiManager, failing if it returns null. The factory keeps no instance itself, so whether
 * one API manager is shared depends on whoever wraps it.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.managers.ApiManager;
import com.welrovel.loisto.managers.LocaleManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideApiManagerFactory implements Factory<ApiManager> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<RealmDatabaseManager> dbManagerProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until get().
   */
  public ApiModule_ProvideApiManagerFactory(ApiModule module, Provider<Retrofit> retrofitProvider, Provider<RealmDatabaseManager> dbManagerProvider, Provider<LocaleManager> localeManagerProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.dbManagerProvider = dbManagerProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public ApiManager get() {
    return provideApiManager(module, retrofitProvider.get(), dbManagerProvider.get(), localeManagerProvider.get());
  }

  public static ApiModule_ProvideApiManagerFactory create(ApiModule module, Provider<Retrofit> retrofitProvider, Provider<RealmDatabaseManager> dbManagerProvider, Provider<LocaleManager> localeManagerProvider) {
    return new ApiModule_ProvideApiManagerFactory(module, retrofitProvider, dbManagerProvider, localeManagerProvider);
  }

  /**
   * Static entry point that skips the providers, for callers that already hold the three values;
   * checkNotNullFromProvides throws a NullPointerException if the module returns null.
   */
  public static ApiManager provideApiManager(ApiModule instance, Retrofit retrofit, RealmDatabaseManager dbManager, LocaleManager localeManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiManager(retrofit, dbManager, localeManager));
  }
}
