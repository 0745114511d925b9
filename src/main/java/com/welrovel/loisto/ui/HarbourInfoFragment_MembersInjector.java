/*
 * Sets harbourLayerManager on a HarbourInfoFragment. The stored provider is queried once per
 * injectMembers call, and the result is written straight into the field by the static helper. That
 * helper can also be called on its own to set the field without a provider. Writing the field
 * relies on sharing the fragment's package.
 */
package com.welrovel.loisto.ui;

import com.welrovel.loisto.managers.HarbourLayerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HarbourInfoFragment_MembersInjector implements MembersInjector<HarbourInfoFragment> {
  private final Provider<HarbourLayerManager> harbourLayerManagerProvider;

  public HarbourInfoFragment_MembersInjector(
      Provider<HarbourLayerManager> harbourLayerManagerProvider) {
    this.harbourLayerManagerProvider = harbourLayerManagerProvider;
  }

  public static MembersInjector<HarbourInfoFragment> create(
      Provider<HarbourLayerManager> harbourLayerManagerProvider) {
    return new HarbourInfoFragment_MembersInjector(harbourLayerManagerProvider);
  }

  @Override
  public void injectMembers(HarbourInfoFragment instance) {
    injectHarbourLayerManager(instance, harbourLayerManagerProvider.get());
  }

  public static void injectHarbourLayerManager(HarbourInfoFragment instance,
      HarbourLayerManager harbourLayerManager) {
    instance.harbourLayerManager = harbourLayerManager;
  }
}
