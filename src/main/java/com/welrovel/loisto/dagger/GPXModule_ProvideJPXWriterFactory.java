/*
 * Supplies the app's JPXWriter from a GPX.Writer and a Provider of GPX.Builder by calling the
 * static GPXModule.provideJPXWriter; a null result throws.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.gpx.JPXWriter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.jenetics.jpx.GPX;

import javax.inject.Provider;

public final class GPXModule_ProvideJPXWriterFactory implements Factory<JPXWriter> {
  /**
   * Kept as a Provider and never resolved in this class, so whoever receives it decides when, and
   * how often, to call it.
   */
  private final Provider<GPX.Builder> builderProvider;

  private final Provider<GPX.Writer> internalWriterProvider;

  public GPXModule_ProvideJPXWriterFactory(Provider<GPX.Builder> builderProvider,
      Provider<GPX.Writer> internalWriterProvider) {
    this.builderProvider = builderProvider;
    this.internalWriterProvider = internalWriterProvider;
  }

  @Override
  public JPXWriter get() {
    // The builder provider itself is handed on; only the writer is resolved here.
    return provideJPXWriter(builderProvider, internalWriterProvider.get());
  }

  public static GPXModule_ProvideJPXWriterFactory create(Provider<GPX.Builder> builderProvider,
      Provider<GPX.Writer> internalWriterProvider) {
    return new GPXModule_ProvideJPXWriterFactory(builderProvider, internalWriterProvider);
  }

  /**
   * Unlike the other static forms, this takes the builder as a Provider, so callers outside get()
   * must pass a Provider too.
   */
  public static JPXWriter provideJPXWriter(Provider<GPX.Builder> builderProvider,
      GPX.Writer internalWriter) {
    return Preconditions.checkNotNullFromProvides(GPXModule.provideJPXWriter(builderProvider, internalWriter));
  }
}
