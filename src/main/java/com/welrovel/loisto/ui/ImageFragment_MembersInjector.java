/*
 * Supplies an ImageFragment with its two dependencies from stored providers. The event bus is
 * resolved with get at injection time. The RequestManager provider itself is handed to the
 * fragment, so the fragment decides when to obtain a request manager. Static helpers assign both
 * fields directly, relying on package access to the fragment.
 */
package com.welrovel.loisto.ui;

import com.bumptech.glide.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ImageFragment_MembersInjector implements MembersInjector<ImageFragment> {
  private final Provider<RequestManager> requestManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  public ImageFragment_MembersInjector(Provider<RequestManager> requestManagerProvider,
      Provider<EventBus> eventBusProvider) {
    this.requestManagerProvider = requestManagerProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ImageFragment> create(
      Provider<RequestManager> requestManagerProvider, Provider<EventBus> eventBusProvider) {
    return new ImageFragment_MembersInjector(requestManagerProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(ImageFragment instance) {
    // Passes the provider rather than an instance, so no RequestManager is created here.
    injectRequestManagerProvider(instance, requestManagerProvider);
    injectEventBus(instance, eventBusProvider.get());
  }

  public static void injectRequestManagerProvider(ImageFragment instance,
      Provider<RequestManager> requestManagerProvider) {
    instance.requestManagerProvider = requestManagerProvider;
  }

  public static void injectEventBus(ImageFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
