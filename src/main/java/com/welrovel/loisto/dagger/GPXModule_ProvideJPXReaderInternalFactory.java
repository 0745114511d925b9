/*
 * Gives out the library's GPX.Reader from the static GPXModule method through one shared,
 * stateless factory; each get() calls the module again.
 */
package com.welrovel.loisto.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.jenetics.jpx.GPX;

public final class GPXModule_ProvideJPXReaderInternalFactory implements Factory<GPX.Reader> {
  @Override
  public GPX.Reader get() {
    return provideJPXReaderInternal();
  }

  public static GPXModule_ProvideJPXReaderInternalFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GPX.Reader provideJPXReaderInternal() {
    return Preconditions.checkNotNullFromProvides(GPXModule.provideJPXReaderInternal());
  }

  /**
   * Lazy holder: the single factory is created the first time create() reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final GPXModule_ProvideJPXReaderInternalFactory INSTANCE = new GPXModule_ProvideJPXReaderInternalFactory();
  }
}
