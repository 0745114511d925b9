/*
 * Dagger factory that builds POILayerManager from three providers: layer DAO, API manager and
 * locale manager. get() pulls a value from each provider on every call and passes them to
 * newInstance. That means each get() builds a new manager, sharing dependencies only as far as the
 * providers themselves return the same objects. create and newInstance are static entry points for
 * building the factory or the manager directly.
 */
package com.welrovel.loisto.managers;

import com.welrovel.loisto.database.LayersDataAccessObject;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class POILayerManager_Factory implements Factory<POILayerManager> {
  private final Provider<LayersDataAccessObject> layerDaoProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  public POILayerManager_Factory(Provider<LayersDataAccessObject> layerDaoProvider,
      Provider<ApiManager> apiManagerProvider, Provider<LocaleManager> localeManagerProvider) {
    this.layerDaoProvider = layerDaoProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public POILayerManager get() {
    // The providers are read in the constructor's parameter order: DAO, API manager, locale
    // manager.
    return newInstance(layerDaoProvider.get(), apiManagerProvider.get(), localeManagerProvider.get());
  }

  public static POILayerManager_Factory create(
      Provider<LayersDataAccessObject> layerDaoProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<LocaleManager> localeManagerProvider) {
    return new POILayerManager_Factory(layerDaoProvider, apiManagerProvider, localeManagerProvider);
  }

  public static POILayerManager newInstance(LayersDataAccessObject layerDao,
      ApiManager apiManager, LocaleManager localeManager) {
    return new POILayerManager(layerDao, apiManager, localeManager);
  }
}
