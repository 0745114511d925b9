/*
 * Builds ImportFromGPXUseCase instances around a caller-supplied iterator whose elements are each
 * an Either of an InputStream or an IOException. The GPX reader and the RealmDatabaseManager come
 * from providers resolved on every get call, so each use case receives whatever those providers
 * hand out at that moment; the static newInstance skips the providers for callers that already
 * hold the dependencies.
 */
package com.welrovel.loisto.gpx;

import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.torsaro.Either;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.inject.Provider;

public final class ImportFromGPXUseCase_Factory {
  private final Provider<GPXReader> readerProvider;

  private final Provider<RealmDatabaseManager> databaseManagerProvider;

  public ImportFromGPXUseCase_Factory(Provider<GPXReader> readerProvider,
      Provider<RealmDatabaseManager> databaseManagerProvider) {
    this.readerProvider = readerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public ImportFromGPXUseCase get(
      Iterator<? extends Either<? extends InputStream, ? extends IOException>> inputStreamProvider) {
    return newInstance(readerProvider.get(), databaseManagerProvider.get(), inputStreamProvider);
  }

  public static ImportFromGPXUseCase_Factory create(Provider<GPXReader> readerProvider,
      Provider<RealmDatabaseManager> databaseManagerProvider) {
    return new ImportFromGPXUseCase_Factory(readerProvider, databaseManagerProvider);
  }

  public static ImportFromGPXUseCase newInstance(GPXReader reader,
      RealmDatabaseManager databaseManager,
      Iterator<? extends Either<? extends InputStream, ? extends IOException>> inputStreamProvider) {
    return new ImportFromGPXUseCase(reader, databaseManager, inputStreamProvider);
  }
}
