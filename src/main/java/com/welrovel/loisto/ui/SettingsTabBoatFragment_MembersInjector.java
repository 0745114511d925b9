/*
 * Fills the one injected field of a SettingsTabBoatFragment with a database manager taken from a
 * provider held since construction.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.managers.RealmDatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsTabBoatFragment_MembersInjector
    implements MembersInjector<SettingsTabBoatFragment> {
  private final Provider<RealmDatabaseManager> realmDatabaseManagerProvider;

  public SettingsTabBoatFragment_MembersInjector(
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider) {
    this.realmDatabaseManagerProvider = realmDatabaseManagerProvider;
  }

  public static MembersInjector<SettingsTabBoatFragment> create(
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider) {
    return new SettingsTabBoatFragment_MembersInjector(realmDatabaseManagerProvider);
  }

  /**
   * Calls get() once per call and writes the result straight into the fragment's package-visible
   * field, replacing any earlier value.
   */
  @Override
  public void injectMembers(SettingsTabBoatFragment instance) {
    injectRealmDatabaseManager(instance, realmDatabaseManagerProvider.get());
  }

  public static void injectRealmDatabaseManager(SettingsTabBoatFragment instance,
      RealmDatabaseManager realmDatabaseManager) {
    instance.realmDatabaseManager = realmDatabaseManager;
  }
}
