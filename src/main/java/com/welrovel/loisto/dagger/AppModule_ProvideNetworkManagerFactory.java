/*
 * Supplies NetworkManager by passing the application from its provider to
 * AppModule.provideNetworkManager, which wraps it in a NetworkManagerImpl. The binding is typed by
 * the interface, so injection sites see only NetworkManager. Each get() builds a new
 * implementation; one shared instance relies on the module's @Singleton scope.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.managers.NetworkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNetworkManagerFactory implements Factory<NetworkManager> {
  private final AppModule module;

  private final Provider<LoistoApplication> loistoApplicationProvider;

  public AppModule_ProvideNetworkManagerFactory(AppModule module,
      Provider<LoistoApplication> loistoApplicationProvider) {
    this.module = module;
    this.loistoApplicationProvider = loistoApplicationProvider;
  }

  @Override
  public NetworkManager get() {
    return provideNetworkManager(module, loistoApplicationProvider.get());
  }

  public static AppModule_ProvideNetworkManagerFactory create(AppModule module,
      Provider<LoistoApplication> loistoApplicationProvider) {
    return new AppModule_ProvideNetworkManagerFactory(module, loistoApplicationProvider);
  }

  public static NetworkManager provideNetworkManager(AppModule instance,
      LoistoApplication loistoApplication) {
    // A null result from the module method fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkManager(loistoApplication));
  }
}
