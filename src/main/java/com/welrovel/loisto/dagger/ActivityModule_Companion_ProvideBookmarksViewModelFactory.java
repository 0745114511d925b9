/*
 * Dagger factory that yields a BookmarksViewModel by resolving the current MainActivity and the
 * LoistoViewModelProvider.Factory from their providers and passing both to the companion's
 * provideBookmarksViewModel. The static create wires the two providers, and get resolves them
 * fresh on each call. The static provideBookmarksViewModel serves callers that already hold both
 * instances. Nothing is cached here, so every get asks the module method again.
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
public final class ActivityModule_Companion_ProvideBookmarksViewModelFactory implements Factory<BookmarksViewModel> {
  /**
   * Only stored by the constructor and resolved inside get, so the activity does not have to exist
   * when the factory is built.
   */
  private final Provider<MainActivity> mainActivityProvider;

  private final Provider<LoistoViewModelProvider.Factory> viewModelProviderFactoryProvider;

  public ActivityModule_Companion_ProvideBookmarksViewModelFactory(
      Provider<MainActivity> mainActivityProvider,
      Provider<LoistoViewModelProvider.Factory> viewModelProviderFactoryProvider) {
    this.mainActivityProvider = mainActivityProvider;
    this.viewModelProviderFactoryProvider = viewModelProviderFactoryProvider;
  }

  @Override
  public BookmarksViewModel get() {
    // Both providers are consulted on every call, in argument order: activity first, then the
    // view-model factory.
    return provideBookmarksViewModel(mainActivityProvider.get(), viewModelProviderFactoryProvider.get());
  }

  public static ActivityModule_Companion_ProvideBookmarksViewModelFactory create(
      Provider<MainActivity> mainActivityProvider,
      Provider<LoistoViewModelProvider.Factory> viewModelProviderFactoryProvider) {
    return new ActivityModule_Companion_ProvideBookmarksViewModelFactory(mainActivityProvider, viewModelProviderFactoryProvider);
  }

  public static BookmarksViewModel provideBookmarksViewModel(MainActivity mainActivity,
      LoistoViewModelProvider.Factory viewModelProviderFactory) {
    // A null from the module method becomes a NullPointerException here, so this factory never
    // hands out a null view model.
    return Preconditions.checkNotNullFromProvides(ActivityModule.Companion.provideBookmarksViewModel(mainActivity, viewModelProviderFactory));
  }
}
