/*
 * Produces the files download manager from the application object: get() resolves the application
 * provider and passes it to the module. A null result from the module throws a
 * NullPointerException.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.managers.FilesDownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideFilesDownloadManagerFactory implements Factory<FilesDownloadManager> {
  private final ApiModule module;

  /**
   * The provider is resolved at each get(), not at construction, so building the factory does not
   * yet require the application instance.
   */
  private final Provider<LoistoApplication> applicationProvider;

  public ApiModule_ProvideFilesDownloadManagerFactory(ApiModule module, Provider<LoistoApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FilesDownloadManager get() {
    return provideFilesDownloadManager(module, applicationProvider.get());
  }

  public static ApiModule_ProvideFilesDownloadManagerFactory create(ApiModule module, Provider<LoistoApplication> applicationProvider) {
    return new ApiModule_ProvideFilesDownloadManagerFactory(module, applicationProvider);
  }

  /**
   * Takes the application directly, for callers that already hold it.
   */
  public static FilesDownloadManager provideFilesDownloadManager(ApiModule instance, LoistoApplication application) {
    return Preconditions.checkNotNullFromProvides(instance.provideFilesDownloadManager(application));
  }
}
