/*
 * Implements the ImportFromGPXUseCase.Factory interface by passing the iterator of stream-or-error
 * entries straight to the delegate factory's get, which supplies the reader and database manager.
 */
package com.welrovel.loisto.gpx;

import com.torsaro.Either;

import dagger.internal.InstanceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.inject.Provider;

public final class ImportFromGPXUseCase_Factory_Impl implements ImportFromGPXUseCase.Factory {
  private final ImportFromGPXUseCase_Factory delegateFactory;

  ImportFromGPXUseCase_Factory_Impl(ImportFromGPXUseCase_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ImportFromGPXUseCase create(
      Iterator<? extends Either<? extends InputStream, ? extends IOException>> inputStreamProvider) {
    return delegateFactory.get(inputStreamProvider);
  }

  public static Provider<ImportFromGPXUseCase.Factory> create(
      ImportFromGPXUseCase_Factory delegateFactory) {
    // The provider returned here is a Dagger InstanceFactory holding one adapter, so all lookups
    // share it.
    return InstanceFactory.create(new ImportFromGPXUseCase_Factory_Impl(delegateFactory));
  }
}
