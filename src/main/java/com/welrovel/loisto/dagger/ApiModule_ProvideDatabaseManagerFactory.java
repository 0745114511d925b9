/*
 * Builds the database manager by calling the module directly, since there are no dependencies to
 * resolve; each get() calls the module again, and a null result throws.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.managers.RealmDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideDatabaseManagerFactory implements Factory<RealmDatabaseManager> {
  private final ApiModule module;

  public ApiModule_ProvideDatabaseManagerFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public RealmDatabaseManager get() {
    return provideDatabaseManager(module);
  }

  public static ApiModule_ProvideDatabaseManagerFactory create(ApiModule module) {
    return new ApiModule_ProvideDatabaseManagerFactory(module);
  }

  /**
   * Callable without a factory instance when the module is at hand.
   */
  public static RealmDatabaseManager provideDatabaseManager(ApiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseManager());
  }
}
