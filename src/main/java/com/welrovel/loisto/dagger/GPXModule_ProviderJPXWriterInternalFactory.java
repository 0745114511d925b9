/*
 * Supplies a GPX.Writer to Dagger by delegating to GPXModule.providerJPXWriterInternal and
 * rejecting a null result.
 */
package com.welrovel.loisto.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.jenetics.jpx.GPX;

public final class GPXModule_ProviderJPXWriterInternalFactory implements Factory<GPX.Writer> {
  @Override
  public GPX.Writer get() {
    return providerJPXWriterInternal();
  }

  public static GPXModule_ProviderJPXWriterInternalFactory create() {
    // Returns a single shared factory, created the first time the holder class is loaded.
    return InstanceHolder.INSTANCE;
  }

  public static GPX.Writer providerJPXWriterInternal() {
    // Throws instead of returning null if the module method yields null.
    return Preconditions.checkNotNullFromProvides(GPXModule.providerJPXWriterInternal());
  }

  private static final class InstanceHolder {
    private static final GPXModule_ProviderJPXWriterInternalFactory INSTANCE = new GPXModule_ProviderJPXWriterInternalFactory();
  }
}
