/*
 * Builds LoistoViewModelProvider instances from a caller-supplied ViewModelStoreOwner and an
 * injected ViewModelProvider.Factory.
 */
package com.welrovel.loisto.ui.view_model;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import javax.inject.Provider;

public final class LoistoViewModelProvider_Factory {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public LoistoViewModelProvider_Factory(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public LoistoViewModelProvider get(ViewModelStoreOwner viewModelStoreOwner) {
    // The injected factory is fetched from the provider on every call, while the owner comes from
    // the caller.
    return newInstance(viewModelStoreOwner, factoryProvider.get());
  }

  public static LoistoViewModelProvider_Factory create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new LoistoViewModelProvider_Factory(factoryProvider);
  }

  public static LoistoViewModelProvider newInstance(ViewModelStoreOwner viewModelStoreOwner,
      ViewModelProvider.Factory factory) {
    // Static path that takes both arguments directly, bypassing the provider.
    return new LoistoViewModelProvider(viewModelStoreOwner, factory);
  }
}
