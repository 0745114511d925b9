/*
 * Dagger factory for BookmarksViewModel that uses the static
 * ActivityModule.provideBookmarksViewModel rather than a companion object. It pulls MainActivity
 * and the LoistoViewModelProvider.Factory from their providers each time get runs. create only
 * stores the providers, and the static provideBookmarksViewModel lets code that already has both
 * instances skip the providers. No result is kept between calls.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.ui.MainActivity;
import com.welrovel.loisto.ui.view_model.BookmarksViewModel;
import com.welrovel.loisto.ui.view_model.LoistoViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating {@link BookmarksViewModel} instances.
 */
public final class ActivityModule_ProvideBookmarksViewModelFactory implements Factory<BookmarksViewModel> {
  private final Provider<MainActivity> mainActivityProvider;

  /**
   * Held as a Provider so that the lookup is deferred until get runs, not done when the factory is
   * built.
   */
  private final Provider<LoistoViewModelProvider.Factory> viewModelProviderFactoryProvider;

  public ActivityModule_ProvideBookmarksViewModelFactory(
      Provider<MainActivity> mainActivityProvider,
      Provider<LoistoViewModelProvider.Factory> viewModelProviderFactoryProvider) {
    this.mainActivityProvider = mainActivityProvider;
    this.viewModelProviderFactoryProvider = viewModelProviderFactoryProvider;
  }

  @Override
  public BookmarksViewModel get() {
    // The activity and factory are fetched again on every get; whether they are shared instances
    // depends on their bindings in the component.
    return provideBookmarksViewModel(mainActivityProvider.get(), viewModelProviderFactoryProvider.get());
  }

  public static ActivityModule_ProvideBookmarksViewModelFactory create(
      Provider<MainActivity> mainActivityProvider,
      Provider<LoistoViewModelProvider.Factory> viewModelProviderFactoryProvider) {
    return new ActivityModule_ProvideBookmarksViewModelFactory(mainActivityProvider, viewModelProviderFactoryProvider);
  }

  public static BookmarksViewModel provideBookmarksViewModel(MainActivity mainActivity,
      LoistoViewModelProvider.Factory viewModelProviderFactory) {
    // Rejects a null result with a NullPointerException, so callers of get can rely on a non-null
    // BookmarksViewModel.
    return Preconditions.checkNotNullFromProvides(ActivityModule.provideBookmarksViewModel(mainActivity, viewModelProviderFactory));
  }
}
