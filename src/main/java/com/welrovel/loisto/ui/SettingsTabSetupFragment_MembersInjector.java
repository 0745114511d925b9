/*
 * Fills the three @Inject fields of SettingsTabSetupFragment from providers given at construction.
 * injectMembers asks each provider for one instance per call, in field order, and passes it to a
 * static setter that writes the package-visible field directly. create is a static factory that
 * does the same as calling the constructor.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.managers.POILayerManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.managers.TrackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsTabSetupFragment_MembersInjector implements MembersInjector<SettingsTabSetupFragment> {
  private final Provider<RealmDatabaseManager> realmDatabaseManagerProvider;

  private final Provider<TrackManager> trackManagerProvider;

  private final Provider<POILayerManager> layerManagerProvider;

  public SettingsTabSetupFragment_MembersInjector(
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider,
      Provider<TrackManager> trackManagerProvider, Provider<POILayerManager> layerManagerProvider) {
    this.realmDatabaseManagerProvider = realmDatabaseManagerProvider;
    this.trackManagerProvider = trackManagerProvider;
    this.layerManagerProvider = layerManagerProvider;
  }

  public static MembersInjector<SettingsTabSetupFragment> create(
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider, Provider<TrackManager> trackManagerProvider, Provider<POILayerManager> layerManagerProvider) {
    return new SettingsTabSetupFragment_MembersInjector(realmDatabaseManagerProvider, trackManagerProvider, layerManagerProvider);
  }

  @Override
  public void injectMembers(SettingsTabSetupFragment instance) {
    // Each call takes fresh values from the providers. Whether those are shared instances depends
    // on the providers passed in.
    injectRealmDatabaseManager(instance, realmDatabaseManagerProvider.get());
    injectTrackManager(instance, trackManagerProvider.get());
    injectLayerManager(instance, layerManagerProvider.get());
  }

  /**
   * These static setters can also be called alone to assign a single field without going through
   * any provider.
   */
  public static void injectRealmDatabaseManager(SettingsTabSetupFragment instance,
      RealmDatabaseManager realmDatabaseManager) {
    instance.realmDatabaseManager = realmDatabaseManager;
  }

  public static void injectTrackManager(SettingsTabSetupFragment instance,
      TrackManager trackManager) {
    instance.trackManager = trackManager;
  }

  public static void injectLayerManager(SettingsTabSetupFragment instance,
      POILayerManager layerManager) {
    instance.layerManager = layerManager;
  }
}
