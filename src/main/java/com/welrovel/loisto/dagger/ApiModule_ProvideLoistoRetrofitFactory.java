/*
 * Assembles Retrofit for injection. get() resolves Gson and then the OkHttp client, in argument
 * order, and passes both to the module, which sets the base URL, converter and callback executor.
 * A null result throws.
 */
package com.welrovel.loisto.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideLoistoRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<Gson> gsonProvider;

  /**
   * This client carries the token interceptor, so every service built from this Retrofit sends the
   * bearer header whenever a token is stored.
   */
  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideLoistoRetrofitFactory(ApiModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideLoistoRetrofit(module, gsonProvider.get(), clientProvider.get());
  }

  public static ApiModule_ProvideLoistoRetrofitFactory create(ApiModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideLoistoRetrofitFactory(module, gsonProvider, clientProvider);
  }

  public static Retrofit provideLoistoRetrofit(ApiModule instance, Gson gson, OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoistoRetrofit(gson, client));
  }
}
