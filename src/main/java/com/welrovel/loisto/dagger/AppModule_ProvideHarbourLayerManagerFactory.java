/*
 * Supplies HarbourLayerManager by resolving the application, Gson and the Realm database manager
 * from three providers and passing them to AppModule.provideHarbourLayerManager. The factory holds
 * no instance of its own: each get() calls the module again, and the module constructs a new
 * manager. Sharing a single HarbourLayerManager therefore relies on the @Singleton scope on the
 * module method.
 */
package com.welrovel.loisto.dagger;

import com.google.gson.Gson;
import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.managers.HarbourLayerManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideHarbourLayerManagerFactory implements Factory<HarbourLayerManager> {
  private final AppModule module;

  private final Provider<LoistoApplication> applicationProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RealmDatabaseManager> dbManagerProvider;

  public AppModule_ProvideHarbourLayerManagerFactory(AppModule module,
      Provider<LoistoApplication> applicationProvider, Provider<Gson> gsonProvider,
      Provider<RealmDatabaseManager> dbManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.gsonProvider = gsonProvider;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public HarbourLayerManager get() {
    return provideHarbourLayerManager(module, applicationProvider.get(), gsonProvider.get(), dbManagerProvider.get());
  }

  public static AppModule_ProvideHarbourLayerManagerFactory create(AppModule module,
      Provider<LoistoApplication> applicationProvider, Provider<Gson> gsonProvider,
      Provider<RealmDatabaseManager> dbManagerProvider) {
    return new AppModule_ProvideHarbourLayerManagerFactory(module, applicationProvider, gsonProvider, dbManagerProvider);
  }

  /**
   * Static entry point that runs the module method with arguments that are already resolved and
   * rejects a null result with NullPointerException; get() routes through it.
   */
  public static HarbourLayerManager provideHarbourLayerManager(AppModule instance,
      LoistoApplication application, Gson gson, RealmDatabaseManager dbManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideHarbourLayerManager(application, gson, dbManager));
  }
}
