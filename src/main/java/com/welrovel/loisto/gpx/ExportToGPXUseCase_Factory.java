/*
 * Builds ExportToGPXUseCase instances for a given directory path and item list, taking the writer
 * from its provider anew on each get call while handing the time provider itself through
 * unresolved.
 */
package com.welrovel.loisto.gpx;

import java.util.List;

import javax.inject.Provider;

public final class ExportToGPXUseCase_Factory {
  private final Provider<GPXWriter> writerProvider;

  private final Provider<Long> unixTimeProvider;

  public ExportToGPXUseCase_Factory(Provider<GPXWriter> writerProvider,
      Provider<Long> unixTimeProvider) {
    this.writerProvider = writerProvider;
    this.unixTimeProvider = unixTimeProvider;
  }

  public ExportToGPXUseCase get(String dirPath, List<? extends GPXEntity> items) {
    // Only the writer provider is resolved here; unixTimeProvider goes into the use case as a
    // Provider, so no time value is read at this point.
    return newInstance(writerProvider.get(), unixTimeProvider, dirPath, items);
  }

  public static ExportToGPXUseCase_Factory create(Provider<GPXWriter> writerProvider,
      Provider<Long> unixTimeProvider) {
    return new ExportToGPXUseCase_Factory(writerProvider, unixTimeProvider);
  }

  public static ExportToGPXUseCase newInstance(GPXWriter writer, Provider<Long> unixTimeProvider,
      String dirPath, List<? extends GPXEntity> items) {
    return new ExportToGPXUseCase(writer, unixTimeProvider, dirPath, items);
  }
}
