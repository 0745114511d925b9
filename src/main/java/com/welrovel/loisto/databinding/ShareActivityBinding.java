/*
 * Declares the abstract data-binding type for the share_activity layout. It exposes each id'd
 * view, including the constraint helpers, as a final field, plus a bindable ShareViewModel.
 * Concrete behaviour, including setViewModel, comes from a subclass. Every static factory funnels
 * into ViewDataBinding: the inflate overloads go through inflateInternal and the bind overloads
 * through bind, each with the share_activity layout id. Overloads without a component argument
 * fill in DataBindingUtil.getDefaultComponent().
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrovel.loisto.R;
import com.welrovel.loisto.ui.ShareViewModel;

public abstract class ShareActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout banner;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ProgressBar imageProgressBar;

  @NonNull
  public final TextView latitude;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView longitude;

  @NonNull
  public final Button photoLibraryButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final ConstraintLayout shareImageRoot;

  @NonNull
  public final Button takePhotoButton;

  @NonNull
  public final TextView temperatureText;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final Button useMapButton;

  @NonNull
  public final ImageView weather;

  @NonNull
  public final ImageView wind;

  @NonNull
  public final TextView windText;

  @Bindable
  protected ShareViewModel mViewModel;

  protected ShareActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout banner, Barrier barrier1, Guideline guidelineBottom, Guideline guidelineEnd,
      Guideline guidelineStart, ProgressBar imageProgressBar, TextView latitude,
      FrameLayout loadingOverlay, ImageView logo, TextView longitude, Button photoLibraryButton,
      ProgressBar progressBar, Button shareButton, ImageView shareImage,
      ConstraintLayout shareImageRoot, Button takePhotoButton, TextView temperatureText,
      androidx.appcompat.widget.Toolbar toolbar, Button useMapButton, ImageView weather,
      ImageView wind, TextView windText) {
    // The binding component, root view and local field count go to ViewDataBinding unchanged. This
    // class only stores the view references.
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.barrier1 = barrier1;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageProgressBar = imageProgressBar;
    this.latitude = latitude;
    this.loadingOverlay = loadingOverlay;
    this.logo = logo;
    this.longitude = longitude;
    this.photoLibraryButton = photoLibraryButton;
    this.progressBar = progressBar;
    this.shareButton = shareButton;
    this.shareImage = shareImage;
    this.shareImageRoot = shareImageRoot;
    this.takePhotoButton = takePhotoButton;
    this.temperatureText = temperatureText;
    this.toolbar = toolbar;
    this.useMapButton = useMapButton;
    this.weather = weather;
    this.wind = wind;
    this.windText = windText;
  }

  /**
   * Abstract, so storing the model and any rebinding it triggers live in the concrete subclass.
   * getViewModel only reads the mViewModel field.
   */
  public abstract void setViewModel(@Nullable ShareViewModel viewModel);

  @Nullable
  public ShareViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ShareActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument form with the default component, so the
    // non-deprecated API still follows that path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}.
   */
  @Deprecated
  @NonNull
  public static ShareActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets inflateInternal return the binding as a ShareActivityBinding
    // without a cast here. The share_activity id selects which layout is inflated.
    return ViewDataBinding.<ShareActivityBinding>inflateInternal(inflater, R.layout.share_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ShareActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The matching two-argument overload passes a null root and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}.
   */
  @Deprecated
  @NonNull
  public static ShareActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated tree has no container and is not
    // attached anywhere.
    return ViewDataBinding.<ShareActivityBinding>inflateInternal(inflater, R.layout.share_activity, null, false, component);
  }

  public static ShareActivityBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}.
   */
  @Deprecated
  public static ShareActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding for this view using the layout id. The result is
    // cast to ShareActivityBinding, so the view must come from share_activity.
    return (ShareActivityBinding)bind(component, view, R.layout.share_activity);
  }
}
