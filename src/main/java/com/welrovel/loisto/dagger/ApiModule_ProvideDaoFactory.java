/*
 * Hands out the layers DAO: each get() resolves the database provider and asks the module for that
 * database's DAO. A null DAO is rejected with a NullPointerException.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.database.LayersDataAccessObject;
import com.welrovel.loisto.database.LayersDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideDaoFactory implements Factory<LayersDataAccessObject> {
  private final ApiModule module;

  private final Provider<LayersDatabase> databaseProvider;

  public ApiModule_ProvideDaoFactory(ApiModule module, Provider<LayersDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LayersDataAccessObject get() {
    // The database is resolved first, so the Room database exists before its DAO is requested.
    return provideDao(module, databaseProvider.get());
  }

  public static ApiModule_ProvideDaoFactory create(ApiModule module, Provider<LayersDatabase> databaseProvider) {
    return new ApiModule_ProvideDaoFactory(module, databaseProvider);
  }

  public static LayersDataAccessObject provideDao(ApiModule instance, LayersDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideDao(database));
  }
}
