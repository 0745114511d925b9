/*
 * Supplies AISManager instances by fetching the ApiManager and EventBus from their providers on
 * every get() and passing them to AppModule.provideAISManager. Dependencies are resolved at get()
 * time rather than when the factory is built, and each call yields a new AISManager, because the
 * module method is unscoped.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.managers.AISManager;
import com.welrovel.loisto.managers.ApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AppModule_ProvideAISManagerFactory implements Factory<AISManager> {
  private final AppModule module;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  public AppModule_ProvideAISManagerFactory(AppModule module,
      Provider<ApiManager> apiManagerProvider, Provider<EventBus> eventBusProvider) {
    this.module = module;
    this.apiManagerProvider = apiManagerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public AISManager get() {
    return provideAISManager(module, apiManagerProvider.get(), eventBusProvider.get());
  }

  public static AppModule_ProvideAISManagerFactory create(AppModule module,
      Provider<ApiManager> apiManagerProvider, Provider<EventBus> eventBusProvider) {
    return new AppModule_ProvideAISManagerFactory(module, apiManagerProvider, eventBusProvider);
  }

  public static AISManager provideAISManager(AppModule instance, ApiManager apiManager,
      EventBus eventBus) {
    // A null result from the module method is turned into NullPointerException here instead of
    // being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideAISManager(apiManager, eventBus));
  }
}
