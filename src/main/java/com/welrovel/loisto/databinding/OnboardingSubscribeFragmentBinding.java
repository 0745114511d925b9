/*
 * Declares the binding contract for the subscription onboarding layout, which has one nullable
 * OnboardingViewModel variable. The abstract setter leaves it to the subclass to mark views dirty
 * and schedule a rebind, and the getter only returns the stored field. The static factories either
 * inflate R.layout.onboarding_subscribe_fragment or bind an existing view. The short overloads
 * pass DataBindingUtil's default component to the deprecated overloads that accept one explicitly.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrovel.loisto.R;
import com.welrovel.loisto.ui.OnboardingViewModel;

/**
 * Binding for R.layout.onboarding_subscribe_fragment: the price, the terms of use link and the
 * restore subscription button, all taken from the shared onboarding view model.
 */
public abstract class OnboardingSubscribeFragmentBinding extends ViewDataBinding {
  @Bindable
  protected OnboardingViewModel mViewModel;

  protected OnboardingSubscribeFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable OnboardingViewModel viewModel);

  @Nullable
  public OnboardingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static OnboardingSubscribeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root, which then must be non-null;
    // with false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static OnboardingSubscribeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OnboardingSubscribeFragmentBinding>inflateInternal(inflater, R.layout.onboarding_subscribe_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardingSubscribeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static OnboardingSubscribeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view is neither attached nor given layout parameters from a
    // container.
    return ViewDataBinding.<OnboardingSubscribeFragmentBinding>inflateInternal(inflater, R.layout.onboarding_subscribe_fragment, null, false, component);
  }

  public static OnboardingSubscribeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static OnboardingSubscribeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view is the root of an onboarding_subscribe_fragment layout.
    return (OnboardingSubscribeFragmentBinding)bind(component, view, R.layout.onboarding_subscribe_fragment);
  }
}
