/*
 * Fills the harbourLayerManager field of a HarbourFragment from a provider. Create or the
 * constructor stores the provider. Each injectMembers call asks it for one instance and assigns it
 * through the static helper, which writes the package-private field directly and so depends on
 * sharing this package.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.managers.HarbourLayerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HarbourFragment_MembersInjector implements MembersInjector<HarbourFragment> {
  private final Provider<HarbourLayerManager> harbourLayerManagerProvider;

  public HarbourFragment_MembersInjector(
      Provider<HarbourLayerManager> harbourLayerManagerProvider) {
    this.harbourLayerManagerProvider = harbourLayerManagerProvider;
  }

  public static MembersInjector<HarbourFragment> create(
      Provider<HarbourLayerManager> harbourLayerManagerProvider) {
    return new HarbourFragment_MembersInjector(harbourLayerManagerProvider);
  }

  @Override
  public void injectMembers(HarbourFragment instance) {
    injectHarbourLayerManager(instance, harbourLayerManagerProvider.get());
  }

  public static void injectHarbourLayerManager(HarbourFragment instance,
      HarbourLayerManager harbourLayerManager) {
    instance.harbourLayerManager = harbourLayerManager;
  }
}
