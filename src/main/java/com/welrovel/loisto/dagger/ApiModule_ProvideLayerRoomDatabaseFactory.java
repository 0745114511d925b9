/*
 * Creates the layers Room database from the application context: get() resolves the application
 * and passes it to the module's builder method, rejecting null. Each call reaches the module anew,
 * so without an outer single-instance wrapper, repeated get() calls would build separate database
 * objects over the same file.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.database.LayersDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideLayerRoomDatabaseFactory implements Factory<LayersDatabase> {
  private final ApiModule module;

  private final Provider<LoistoApplication> applicationProvider;

  public ApiModule_ProvideLayerRoomDatabaseFactory(ApiModule module, Provider<LoistoApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LayersDatabase get() {
    return provideLayerRoomDatabase(module, applicationProvider.get());
  }

  public static ApiModule_ProvideLayerRoomDatabaseFactory create(ApiModule module, Provider<LoistoApplication> applicationProvider) {
    return new ApiModule_ProvideLayerRoomDatabaseFactory(module, applicationProvider);
  }

  public static LayersDatabase provideLayerRoomDatabase(ApiModule instance, LoistoApplication application) {
    return Preconditions.checkNotNullFromProvides(instance.provideLayerRoomDatabase(application));
  }
}
