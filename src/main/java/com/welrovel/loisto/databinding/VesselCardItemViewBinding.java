/*
 * Abstract data-binding holder for the vessel_card_item_view layout. It exposes the badge
 * ImageView and the value TextView directly and declares five LiveData slots: key, value, text
 * colour, badge icon and badge visibility. Their setters are abstract, so the concrete subclass
 * decides how each source drives the views, while the getters just return the protected fields.
 * The inflate and bind methods go through ViewDataBinding, which creates the concrete subclass for
 * this layout, so callers never construct one directly.
 */
package com.welrovel.loisto.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.welrovel.loisto.R;

public abstract class VesselCardItemViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBadgeIcon;

  @NonNull
  public final TextView tvValue;

  @Bindable
  protected LiveData<String> mKey;

  @Bindable
  protected LiveData<String> mValue;

  @Bindable
  protected LiveData<Integer> mValueTextColor;

  @Bindable
  protected LiveData<Drawable> mValueBadgeIcon;

  @Bindable
  protected LiveData<Integer> mValueBadgeVisibility;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, which uses it to size its tracking of
   * observed local fields.
   */
  protected VesselCardItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBadgeIcon, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBadgeIcon = ivBadgeIcon;
    this.tvValue = tvValue;
  }

  public abstract void setKey(@Nullable LiveData<String> key);

  @Nullable
  public LiveData<String> getKey() {
    return mKey;
  }

  public abstract void setValue(@Nullable LiveData<String> value);

  @Nullable
  public LiveData<String> getValue() {
    return mValue;
  }

  public abstract void setValueTextColor(@Nullable LiveData<Integer> valueTextColor);

  @Nullable
  public LiveData<Integer> getValueTextColor() {
    return mValueTextColor;
  }

  public abstract void setValueBadgeIcon(@Nullable LiveData<Drawable> valueBadgeIcon);

  @Nullable
  public LiveData<Drawable> getValueBadgeIcon() {
    return mValueBadgeIcon;
  }

  public abstract void setValueBadgeVisibility(@Nullable LiveData<Integer> valueBadgeVisibility);

  @Nullable
  public LiveData<Integer> getValueBadgeVisibility() {
    return mValueBadgeVisibility;
  }

  @NonNull
  public static VesselCardItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so both non-deprecated inflate overloads
    // behave like the deprecated ones with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VesselCardItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this fixed layout and returns the concrete binding for it. When
    // attachToRoot is true the view is added to root.
    return ViewDataBinding.<VesselCardItemViewBinding>inflateInternal(inflater, R.layout.vessel_card_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static VesselCardItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VesselCardItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the layout root is returned unattached and unparented.
    return ViewDataBinding.<VesselCardItemViewBinding>inflateInternal(inflater, R.layout.vessel_card_item_view, null, false, component);
  }

  public static VesselCardItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VesselCardItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The protected bind it calls returns a ViewDataBinding, which is cast here. The view must
    // come from vessel_card_item_view for the result to be this class.
    return (VesselCardItemViewBinding)bind(component, view, R.layout.vessel_card_item_view);
  }
}
