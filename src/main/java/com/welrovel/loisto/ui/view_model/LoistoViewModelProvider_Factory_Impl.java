/*
 * Callers pass only the ViewModelStoreOwner; the injected ViewModelProvider.Factory is supplied by
 * the delegate on each create call.
 */
package com.welrovel.loisto.ui.view_model;

import androidx.lifecycle.ViewModelStoreOwner;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Implements {@link LoistoViewModelProvider.Factory} by delegating to {@link LoistoViewModelProvider_Factory}.
 */
public final class LoistoViewModelProvider_Factory_Impl implements LoistoViewModelProvider.Factory {
  private final LoistoViewModelProvider_Factory delegateFactory;

  LoistoViewModelProvider_Factory_Impl(LoistoViewModelProvider_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LoistoViewModelProvider create(ViewModelStoreOwner viewModelStoreOwner) {
    // Each call builds a new LoistoViewModelProvider.
    return delegateFactory.get(viewModelStoreOwner);
  }

  public static Provider<LoistoViewModelProvider.Factory> create(
      LoistoViewModelProvider_Factory delegateFactory) {
    // InstanceFactory wraps this one adapter, so every get on the returned provider yields the
    // same object.
    return InstanceFactory.create(new LoistoViewModelProvider_Factory_Impl(delegateFactory));
  }
}
