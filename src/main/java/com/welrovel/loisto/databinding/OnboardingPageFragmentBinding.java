/*
 * Declares the data-binding contract for the onboarding page layout. It holds three nullable
 * variables, one drawable and two strings, and leaves their setters abstract so the subclass can
 * mark its views dirty and schedule a rebind. The getters only return the stored fields, so a new
 * value reaches the views only after that rebind. The static factories either inflate
 * R.layout.onboarding_page_fragment or bind an already inflated view. The short overloads pass
 * DataBindingUtil's default component to the deprecated overloads that take one explicitly.
 */
package com.welrovel.loisto.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrovel.loisto.R;

/**
 * Binding for R.layout.onboarding_page_fragment: one page's image, title and text.
 */
public abstract class OnboardingPageFragmentBinding extends ViewDataBinding {
  @Bindable
  protected Drawable mImage;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mText;

  protected OnboardingPageFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setImage(@Nullable Drawable image);

  @Nullable
  public Drawable getImage() {
    return mImage;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  @NonNull
  public static OnboardingPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static OnboardingPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OnboardingPageFragmentBinding>inflateInternal(inflater, R.layout.onboarding_page_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static OnboardingPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static OnboardingPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view is neither attached nor given layout parameters from a
    // container, so the caller must add it somewhere itself.
    return ViewDataBinding.<OnboardingPageFragmentBinding>inflateInternal(inflater, R.layout.onboarding_page_fragment, null, false, component);
  }

  public static OnboardingPageFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static OnboardingPageFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view is the root of an onboarding_page_fragment layout.
    return (OnboardingPageFragmentBinding)bind(component, view, R.layout.onboarding_page_fragment);
  }
}
