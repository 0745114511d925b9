/*
 * Produces the OkHttp client: get() resolves the database manager and hands it to the module. The
 * module's interceptor keeps that reference and reads the access token from it on every request. A
 * null client throws.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.managers.RealmDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  /**
   * The database manager resolved here stays captured by the client's interceptor for as long as
   * the client lives.
   */
  private final Provider<RealmDatabaseManager> dbManagerProvider;

  public ApiModule_ProvideOkHttpClientFactory(ApiModule module, Provider<RealmDatabaseManager> dbManagerProvider) {
    this.module = module;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, dbManagerProvider.get());
  }

  public static ApiModule_ProvideOkHttpClientFactory create(ApiModule module, Provider<RealmDatabaseManager> dbManagerProvider) {
    return new ApiModule_ProvideOkHttpClientFactory(module, dbManagerProvider);
  }

  public static OkHttpClient provideOkHttpClient(ApiModule instance, RealmDatabaseManager dbManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(dbManager));
  }
}
