/*
 * Provides the offline styles manager. get() resolves the API manager, the database manager and
 * the files download manager, left to right as Java evaluates arguments, and passes them to the
 * module. A null result is rejected by checkNotNullFromProvides. The object this produces is also
 * what the data module returns as the offline map repository.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.managers.ApiManager;
import com.welrovel.loisto.managers.FilesDownloadManager;
import com.welrovel.loisto.managers.OfflineStylesManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideOfflineStylesManagerFactory implements Factory<OfflineStylesManager> {
  private final ApiModule module;

  /**
   * Resolving this provider first may in turn build Retrofit, the OkHttp client and Gson, which
   * the API manager needs.
   */
  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<RealmDatabaseManager> dbManagerProvider;

  private final Provider<FilesDownloadManager> filesDownloadManagerProvider;

  public ApiModule_ProvideOfflineStylesManagerFactory(ApiModule module, Provider<ApiManager> apiManagerProvider, Provider<RealmDatabaseManager> dbManagerProvider, Provider<FilesDownloadManager> filesDownloadManagerProvider) {
    this.module = module;
    this.apiManagerProvider = apiManagerProvider;
    this.dbManagerProvider = dbManagerProvider;
    this.filesDownloadManagerProvider = filesDownloadManagerProvider;
  }

  @Override
  public OfflineStylesManager get() {
    return provideOfflineStylesManager(module, apiManagerProvider.get(), dbManagerProvider.get(), filesDownloadManagerProvider.get());
  }

  public static ApiModule_ProvideOfflineStylesManagerFactory create(ApiModule module, Provider<ApiManager> apiManagerProvider, Provider<RealmDatabaseManager> dbManagerProvider, Provider<FilesDownloadManager> filesDownloadManagerProvider) {
    return new ApiModule_ProvideOfflineStylesManagerFactory(module, apiManagerProvider, dbManagerProvider, filesDownloadManagerProvider);
  }

  /**
   * Static form that takes the three managers already resolved.
   */
  public static OfflineStylesManager provideOfflineStylesManager(ApiModule instance, ApiManager apiManager, RealmDatabaseManager dbManager, FilesDownloadManager filesDownloadManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideOfflineStylesManager(apiManager, dbManager, filesDownloadManager));
  }
}
