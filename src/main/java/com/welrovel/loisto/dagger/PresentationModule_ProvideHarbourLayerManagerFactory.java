/*
 * Dagger factory that builds a MapPresenter by taking each dependency from its own Provider and
 * passing them to PresentationModule.provideHarbourLayerManager. The get method resolves the
 * providers on every call. The static provideHarbourLayerManager lets callers pass ready objects
 * directly. Both routes end in a null check on the module's result.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.data.repository.OfflineMapRepository;
import com.welrovel.loisto.data.repository.SettingsRepository;
import com.welrovel.loisto.managers.UserLocationManager;
import com.welrovel.loisto.presentation.presenter.MapPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresentationModule_ProvideHarbourLayerManagerFactory implements Factory<MapPresenter> {
  private final PresentationModule module;

  private final Provider<UserLocationManager> userLocationManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<OfflineMapRepository> offlineMapRepositoryProvider;

  public PresentationModule_ProvideHarbourLayerManagerFactory(PresentationModule module,
      Provider<UserLocationManager> userLocationManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<OfflineMapRepository> offlineMapRepositoryProvider) {
    this.module = module;
    this.userLocationManagerProvider = userLocationManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.offlineMapRepositoryProvider = offlineMapRepositoryProvider;
  }

  /**
   * Calls each provider once, in the order location manager, settings, offline maps, then
   * delegates. This factory keeps no instance, so each call builds a new presenter through the
   * module.
   */
  @Override
  public MapPresenter get() {
    return provideHarbourLayerManager(module, userLocationManagerProvider.get(), settingsRepositoryProvider.get(), offlineMapRepositoryProvider.get());
  }

  /**
   * Only stores its arguments and calls no provider, so dependencies are resolved only when get
   * runs.
   */
  public static PresentationModule_ProvideHarbourLayerManagerFactory create(
      PresentationModule module,
      Provider<UserLocationManager> userLocationManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<OfflineMapRepository> offlineMapRepositoryProvider) {
    return new PresentationModule_ProvideHarbourLayerManagerFactory(module, userLocationManagerProvider, settingsRepositoryProvider, offlineMapRepositoryProvider);
  }

  /**
   * Throws if the module method returns null, so callers never receive a null presenter.
   */
  public static MapPresenter provideHarbourLayerManager(PresentationModule instance,
      UserLocationManager userLocationManager, SettingsRepository settingsRepository,
      OfflineMapRepository offlineMapRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideHarbourLayerManager(userLocationManager, settingsRepository, offlineMapRepository));
  }
}
