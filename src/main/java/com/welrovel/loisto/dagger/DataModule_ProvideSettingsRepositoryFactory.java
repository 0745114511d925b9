/*
 * Provides the settings repository: get() resolves the database manager and passes it to the data
 * module, which wraps it in a new SettingsRepositoryImpl. A null result throws.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.data.repository.SettingsRepository;
import com.welrovel.loisto.managers.RealmDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideSettingsRepositoryFactory implements Factory<SettingsRepository> {
  private final DataModule module;

  /**
   * This is the same binding that the OkHttp client's interceptor reads the access token from.
   */
  private final Provider<RealmDatabaseManager> dbManagerProvider;

  public DataModule_ProvideSettingsRepositoryFactory(DataModule module, Provider<RealmDatabaseManager> dbManagerProvider) {
    this.module = module;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public SettingsRepository get() {
    return provideSettingsRepository(module, dbManagerProvider.get());
  }

  public static DataModule_ProvideSettingsRepositoryFactory create(DataModule module, Provider<RealmDatabaseManager> dbManagerProvider) {
    return new DataModule_ProvideSettingsRepositoryFactory(module, dbManagerProvider);
  }

  /**
   * Static form that takes the database manager directly.
   */
  public static SettingsRepository provideSettingsRepository(DataModule instance, RealmDatabaseManager dbManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsRepository(dbManager));
  }
}
