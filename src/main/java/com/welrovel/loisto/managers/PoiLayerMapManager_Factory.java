/*
 * Dagger factory for PoiLayerMapManager. get() takes the application from its provider and passes
 * it to newInstance, building a new manager on each call. create builds the factory from a
 * provider.
 */
package com.welrovel.loisto.managers;

import com.welrovel.loisto.LoistoApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PoiLayerMapManager_Factory implements Factory<PoiLayerMapManager> {
  private final Provider<LoistoApplication> applicationProvider;

  public PoiLayerMapManager_Factory(Provider<LoistoApplication> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PoiLayerMapManager get() {
    return newInstance(applicationProvider.get());
  }

  public static PoiLayerMapManager_Factory create(
      Provider<LoistoApplication> applicationProvider) {
    return new PoiLayerMapManager_Factory(applicationProvider);
  }

  public static PoiLayerMapManager newInstance(LoistoApplication application) {
    return new PoiLayerMapManager(application);
  }
}
