/*
 * Abstract binding for the image screen layout. Every static inflate and bind overload ends in
 * ViewDataBinding with R.layout.fragment_image, and the overloads without a component pass
 * DataBindingUtil's default one. The setters are abstract: FragmentImageBindingImpl stores the
 * value, marks it dirty and schedules a rebind, while the getters here return the stored field.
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

import com.ortiz.touchview.TouchImageView;
import com.welrovel.loisto.R;
import com.welrovel.loisto.ui.ImageFragmentEventHandler;
import com.welrovel.loisto.ui.ImageFragmentModel;

/**
 * Binding for R.layout.fragment_image: the zoomable image, and the handler and model variables
 * that drive the close button and the loading indicator.
 */
public abstract class FragmentImageBinding extends ViewDataBinding {
  /**
   * Filled by the subclass from its binding slot 3; public so callers can load an image into it
   * directly.
   */
  @NonNull
  public final TouchImageView ivImage;

  /**
   * Protected so the subclass setter writes it; null until setHandler is called.
   */
  @Bindable
  protected ImageFragmentEventHandler mHandler;

  @Bindable
  protected ImageFragmentModel mModel;

  /**
   * _localFieldCount is the number of observed slots the subclass watches;
   * FragmentImageBindingImpl passes 1 for the model.
   */
  protected FragmentImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchImageView ivImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
  }

  public abstract void setHandler(@Nullable ImageFragmentEventHandler handler);

  @Nullable
  public ImageFragmentEventHandler getHandler() {
    return mHandler;
  }

  public abstract void setModel(@Nullable ImageFragmentModel model);

  @Nullable
  public ImageFragmentModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_image, attaching to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentImageBinding>inflateInternal(inflater, R.layout.fragment_image, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself.
    return ViewDataBinding.<FragmentImageBinding>inflateInternal(inflater, R.layout.fragment_image, null, false, component);
  }

  public static FragmentImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static FragmentImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout and casts the result to this type.
    return (FragmentImageBinding)bind(component, view, R.layout.fragment_image);
  }
}
