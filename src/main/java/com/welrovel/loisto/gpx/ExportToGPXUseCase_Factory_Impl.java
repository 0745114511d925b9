/*
 * Implements the ExportToGPXUseCase.Factory interface by forwarding create's directory path and
 * items unchanged to the delegate factory's get.
 */
package com.welrovel.loisto.gpx;

import dagger.internal.InstanceFactory;

import java.util.List;

import javax.inject.Provider;

public final class ExportToGPXUseCase_Factory_Impl implements ExportToGPXUseCase.Factory {
  private final ExportToGPXUseCase_Factory delegateFactory;

  ExportToGPXUseCase_Factory_Impl(ExportToGPXUseCase_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ExportToGPXUseCase create(String dirPath, List<? extends GPXEntity> items) {
    return delegateFactory.get(dirPath, items);
  }

  public static Provider<ExportToGPXUseCase.Factory> create(
      ExportToGPXUseCase_Factory delegateFactory) {
    // InstanceFactory wraps this single adapter, so every get on the returned provider yields the
    // same object.
    return InstanceFactory.create(new ExportToGPXUseCase_Factory_Impl(delegateFactory));
  }
}
