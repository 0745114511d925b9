/*
 * Binds a layout whose root is a single ImageView with no children to look up.
 * viewLocationMarkerImage and getRoot both return that root view.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welrovel.loisto.R;

public final class ViewLocationMarkerBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView viewLocationMarkerImage;

  private ViewLocationMarkerBinding(@NonNull ImageView rootView,
      @NonNull ImageView viewLocationMarkerImage) {
    this.rootView = rootView;
    this.viewLocationMarkerImage = viewLocationMarkerImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLocationMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLocationMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_location_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLocationMarkerBinding bind(@NonNull View rootView) {
    // There are no child lookups here, and casting null to ImageView succeeds in Java. Without
    // this check, a null root would produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    ImageView viewLocationMarkerImage = (ImageView) rootView;

    return new ViewLocationMarkerBinding((ImageView) rootView, viewLocationMarkerImage);
  }
}
