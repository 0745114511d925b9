/*
 * Provides the ViewModelProvider.Factory used to create view models. Each get() resolves the event
 * bus, the database manager, and the export and import GPX use-case factories, in that order. It
 * passes all four to the app module's provideViewModelFactory, and a null result throws. Nothing
 * is cached here, so each get() yields whatever the module builds from freshly resolved
 * dependencies.
 */
package com.welrovel.loisto.dagger;

import androidx.lifecycle.ViewModelProvider;

import com.welrovel.loisto.gpx.ExportToGPXUseCase;
import com.welrovel.loisto.gpx.ImportFromGPXUseCase;
import com.welrovel.loisto.managers.RealmDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AppModule_ProvideViewModelFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final AppModule module;

  /**
   * The event bus comes from its own binding, unlike the database manager, which the API module
   * builds around EventBus.getDefault(). The two hold the same bus only if this binding also
   * returns the default.
   */
  private final Provider<EventBus> eventBusProvider;

  private final Provider<RealmDatabaseManager> realmDatabaseManagerProvider;

  /**
   * This is a factory type, not a use case: an ExportToGPXUseCase.Factory is injected, and use
   * cases are made from it outside this class.
   */
  private final Provider<ExportToGPXUseCase.Factory> exportToGPXUseCaseFactoryProvider;

  private final Provider<ImportFromGPXUseCase.Factory> importFromGPXFactoryProvider;

  public AppModule_ProvideViewModelFactoryFactory(AppModule module, Provider<EventBus> eventBusProvider, Provider<RealmDatabaseManager> realmDatabaseManagerProvider, Provider<ExportToGPXUseCase.Factory> exportToGPXUseCaseFactoryProvider, Provider<ImportFromGPXUseCase.Factory> importFromGPXFactoryProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.realmDatabaseManagerProvider = realmDatabaseManagerProvider;
    this.exportToGPXUseCaseFactoryProvider = exportToGPXUseCaseFactoryProvider;
    this.importFromGPXFactoryProvider = importFromGPXFactoryProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    return provideViewModelFactory(module, eventBusProvider.get(), realmDatabaseManagerProvider.get(), exportToGPXUseCaseFactoryProvider.get(), importFromGPXFactoryProvider.get());
  }

  public static AppModule_ProvideViewModelFactoryFactory create(AppModule module, Provider<EventBus> eventBusProvider, Provider<RealmDatabaseManager> realmDatabaseManagerProvider, Provider<ExportToGPXUseCase.Factory> exportToGPXUseCaseFactoryProvider, Provider<ImportFromGPXUseCase.Factory> importFromGPXFactoryProvider) {
    return new AppModule_ProvideViewModelFactoryFactory(module, eventBusProvider, realmDatabaseManagerProvider, exportToGPXUseCaseFactoryProvider, importFromGPXFactoryProvider);
  }

  /**
   * Static form that takes all four values already resolved.
   */
  public static ViewModelProvider.Factory provideViewModelFactory(AppModule instance, EventBus eventBus, RealmDatabaseManager realmDatabaseManager, ExportToGPXUseCase.Factory exportToGPXUseCaseFactory, ImportFromGPXUseCase.Factory importFromGPXFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideViewModelFactory(eventBus, realmDatabaseManager, exportToGPXUseCaseFactory, importFromGPXFactory));
  }
}
