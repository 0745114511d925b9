/*
 * Yields a Glide RequestManager for a fragment: get() resolves the fragment and calls the static
 * FragmentModule.provideRequestManager, so no module instance is kept. A null result throws.
 */
package com.welrovel.loisto.dagger;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentModule_ProvideRequestManagerFactory implements Factory<RequestManager> {
  /**
   * Which fragment this is depends on the binding behind this provider; get() resolves it anew
   * each time.
   */
  private final Provider<Fragment> fragmentProvider;

  public FragmentModule_ProvideRequestManagerFactory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public RequestManager get() {
    return provideRequestManager(fragmentProvider.get());
  }

  public static FragmentModule_ProvideRequestManagerFactory create(
      Provider<Fragment> fragmentProvider) {
    return new FragmentModule_ProvideRequestManagerFactory(fragmentProvider);
  }

  public static RequestManager provideRequestManager(Fragment fragment) {
    return Preconditions.checkNotNullFromProvides(FragmentModule.provideRequestManager(fragment));
  }
}
