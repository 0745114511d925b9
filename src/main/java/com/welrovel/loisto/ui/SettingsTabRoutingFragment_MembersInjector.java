/*
 * A Dagger members injector that sets the fragment's package-private realmDatabaseManager field
 * from a provider. injectMembers calls get() once per injection. The static create and
 * injectRealmDatabaseManager let a component build the injector or assign the field directly.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.managers.RealmDatabaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsTabRoutingFragment_MembersInjector
    implements MembersInjector<SettingsTabRoutingFragment> {
  private final Provider<RealmDatabaseManager> realmDatabaseManagerProvider;

  public SettingsTabRoutingFragment_MembersInjector(
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider) {
    this.realmDatabaseManagerProvider = realmDatabaseManagerProvider;
  }

  public static MembersInjector<SettingsTabRoutingFragment> create(
      Provider<RealmDatabaseManager> realmDatabaseManagerProvider) {
    return new SettingsTabRoutingFragment_MembersInjector(realmDatabaseManagerProvider);
  }

  @Override
  public void injectMembers(SettingsTabRoutingFragment instance) {
    injectRealmDatabaseManager(instance, realmDatabaseManagerProvider.get());
  }

  public static void injectRealmDatabaseManager(
      SettingsTabRoutingFragment instance,
      RealmDatabaseManager realmDatabaseManager) {
    instance.realmDatabaseManager = realmDatabaseManager;
  }
}
