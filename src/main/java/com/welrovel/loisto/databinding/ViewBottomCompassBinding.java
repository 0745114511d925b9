/*
 * Wraps the compass bottom-sheet layout in one immutable holder. inflate builds the view tree from
 * the layout resource and passes it to bind. bind finds the close button and the parameter text
 * among the root's descendants and stores them together with the root. viewBottomCompassLayout and
 * getRoot both return the same LinearLayout root.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;

public final class ViewBottomCompassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeCompass;

  @NonNull
  public final TextView compassParamsText;

  @NonNull
  public final LinearLayout viewBottomCompassLayout;

  /**
   * Private, so every instance comes from bind, which has already checked that each view is
   * non-null.
   */
  private ViewBottomCompassBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton closeCompass, @NonNull TextView compassParamsText,
      @NonNull LinearLayout viewBottomCompassLayout) {
    this.rootView = rootView;
    this.closeCompass = closeCompass;
    this.compassParamsText = compassParamsText;
    this.viewBottomCompassLayout = viewBottomCompassLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomCompassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   * Inflating with attach false and adding the view afterwards still lets parent supply the root's
   * layout params.
   */
  @NonNull
  public static ViewBottomCompassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bottom_compass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomCompassBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The label lets each failed lookup jump past the return to the error code below. At that
    // point id still holds the ID that was just tried, and the lookups after it are skipped.
    missingId: {
      id = R.id.closeCompass;
      ImageButton closeCompass = ViewBindings.findChildViewById(rootView, id);
      if (closeCompass == null) {
        break missingId;
      }

      id = R.id.compassParamsText;
      TextView compassParamsText = ViewBindings.findChildViewById(rootView, id);
      if (compassParamsText == null) {
        break missingId;
      }

      // This field is the root itself, cast rather than searched for. A root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout viewBottomCompassLayout = (LinearLayout) rootView;

      return new ViewBottomCompassBinding((LinearLayout) rootView, closeCompass, compassParamsText,
          viewBottomCompassLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
