/*
 * Provides the offline map repository: each get() resolves the offline styles manager and passes
 * it to the data module, which returns that same object. A null result throws.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.data.repository.OfflineMapRepository;
import com.welrovel.loisto.managers.OfflineStylesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideOfflineMapRepositoryFactory implements Factory<OfflineMapRepository> {
  private final DataModule module;

  /**
   * Resolving this may build the whole chain behind the offline styles manager: the API manager,
   * the database manager and the files download manager.
   */
  private final Provider<OfflineStylesManager> offlineStylesManagerProvider;

  public DataModule_ProvideOfflineMapRepositoryFactory(DataModule module, Provider<OfflineStylesManager> offlineStylesManagerProvider) {
    this.module = module;
    this.offlineStylesManagerProvider = offlineStylesManagerProvider;
  }

  @Override
  public OfflineMapRepository get() {
    return provideOfflineMapRepository(module, offlineStylesManagerProvider.get());
  }

  public static DataModule_ProvideOfflineMapRepositoryFactory create(DataModule module, Provider<OfflineStylesManager> offlineStylesManagerProvider) {
    return new DataModule_ProvideOfflineMapRepositoryFactory(module, offlineStylesManagerProvider);
  }

  /**
   * Static form, for callers already holding the manager.
   */
  public static OfflineMapRepository provideOfflineMapRepository(DataModule instance, OfflineStylesManager offlineStylesManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideOfflineMapRepository(offlineStylesManager));
  }
}
