/*
 * Hands out GPX builders from the static GPXModule method; the factory has no state, so one shared
 * instance serves every caller.
 */
package com.welrovel.loisto.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.jenetics.jpx.GPX;

public final class GPXModule_ProvideJPXBuilderFactory implements Factory<GPX.Builder> {
  @Override
  public GPX.Builder get() {
    return provideJPXBuilder();
  }

  public static GPXModule_ProvideJPXBuilderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GPX.Builder provideJPXBuilder() {
    return Preconditions.checkNotNullFromProvides(GPXModule.provideJPXBuilder());
  }

  /**
   * The JVM creates INSTANCE once, when create() first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final GPXModule_ProvideJPXBuilderFactory INSTANCE = new GPXModule_ProvideJPXBuilderFactory();
  }
}
