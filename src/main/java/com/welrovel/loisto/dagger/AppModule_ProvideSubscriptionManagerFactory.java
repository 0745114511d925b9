/*
 * Supplies SubscriptionManager by resolving the application and the Realm database manager from
 * two providers and passing both to AppModule.provideSubscriptionManager, which constructs a new
 * manager. The arguments are fetched in the module method's parameter order, application first.
 * The factory caches nothing, so one shared manager relies on the module's @Singleton scope.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.managers.SubscriptionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSubscriptionManagerFactory implements Factory<SubscriptionManager> {
  private final AppModule module;

  private final Provider<LoistoApplication> applicationProvider;

  private final Provider<RealmDatabaseManager> dbManagerProvider;

  public AppModule_ProvideSubscriptionManagerFactory(AppModule module,
      Provider<LoistoApplication> applicationProvider,
      Provider<RealmDatabaseManager> dbManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public SubscriptionManager get() {
    return provideSubscriptionManager(module, applicationProvider.get(), dbManagerProvider.get());
  }

  public static AppModule_ProvideSubscriptionManagerFactory create(AppModule module,
      Provider<LoistoApplication> applicationProvider,
      Provider<RealmDatabaseManager> dbManagerProvider) {
    return new AppModule_ProvideSubscriptionManagerFactory(module, applicationProvider, dbManagerProvider);
  }

  public static SubscriptionManager provideSubscriptionManager(AppModule instance,
      LoistoApplication application, RealmDatabaseManager dbManager) {
    // checkNotNullFromProvides makes a null return from the module method fail with
    // NullPointerException at the point of provision.
    return Preconditions.checkNotNullFromProvides(instance.provideSubscriptionManager(application, dbManager));
  }
}
