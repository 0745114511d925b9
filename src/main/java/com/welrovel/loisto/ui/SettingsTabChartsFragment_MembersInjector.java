/*
 * A Dagger members injector that fills the two @Inject fields of SettingsTabChartsFragment from
 * providers. injectMembers calls get() on each provider once per injection and assigns the results
 * straight to the fragment's package-private fields, which is why this class sits in the same
 * package. The static create and inject methods let a component build the injector or set a single
 * field without holding an instance.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.managers.OfflineStylesManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsTabChartsFragment_MembersInjector implements MembersInjector<SettingsTabChartsFragment> {
  private final Provider<RealmDatabaseManager> dbManagerProvider;

  private final Provider<OfflineStylesManager> offlineStylesManagerProvider;

  public SettingsTabChartsFragment_MembersInjector(
      Provider<RealmDatabaseManager> dbManagerProvider,
      Provider<OfflineStylesManager> offlineStylesManagerProvider) {
    this.dbManagerProvider = dbManagerProvider;
    this.offlineStylesManagerProvider = offlineStylesManagerProvider;
  }

  public static MembersInjector<SettingsTabChartsFragment> create(
      Provider<RealmDatabaseManager> dbManagerProvider,
      Provider<OfflineStylesManager> offlineStylesManagerProvider) {
    return new SettingsTabChartsFragment_MembersInjector(
        dbManagerProvider, offlineStylesManagerProvider);
  }

  @Override
  public void injectMembers(SettingsTabChartsFragment instance) {
    // dbManager is assigned first, then offlineStylesManager, and each provider is asked for a
    // value only once per call.
    injectDbManager(instance, dbManagerProvider.get());
    injectOfflineStylesManager(instance, offlineStylesManagerProvider.get());
  }

  public static void injectDbManager(
      SettingsTabChartsFragment instance, RealmDatabaseManager dbManager) {
    instance.dbManager = dbManager;
  }

  public static void injectOfflineStylesManager(
      SettingsTabChartsFragment instance,
      OfflineStylesManager offlineStylesManager) {
    instance.offlineStylesManager = offlineStylesManager;
  }
}
