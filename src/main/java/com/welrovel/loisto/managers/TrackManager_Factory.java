/*
 * Dagger factory for TrackManager: get takes a RealmDatabaseManager from the provider on each call
 * and passes it to newInstance, so every call builds a new TrackManager.
 */
package com.welrovel.loisto.managers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackManager_Factory implements Factory<TrackManager> {
  private final Provider<RealmDatabaseManager> dbManagerProvider;

  public TrackManager_Factory(Provider<RealmDatabaseManager> dbManagerProvider) {
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public TrackManager get() {
    return newInstance(dbManagerProvider.get());
  }

  public static TrackManager_Factory create(Provider<RealmDatabaseManager> dbManagerProvider) {
    return new TrackManager_Factory(dbManagerProvider);
  }

  public static TrackManager newInstance(RealmDatabaseManager dbManager) {
    return new TrackManager(dbManager);
  }
}
