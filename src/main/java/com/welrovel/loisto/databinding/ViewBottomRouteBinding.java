/*
 * Binds the route bottom-sheet layout, a RelativeLayout root whose children cover collapsed and
 * full sections, distance and ETA text, route info, and an editable route name. inflate builds the
 * tree and hands it to bind. bind looks up nine children by ID in order, breaks to an error at the
 * first missing one, and otherwise builds the holder. viewBottomRouteRootLayout is the root
 * itself, so it and getRoot return the same view.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;

public final class ViewBottomRouteBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout viewBottomRouteCollapsedLayout;

  @NonNull
  public final TextView viewBottomRouteCollapsedName;

  @NonNull
  public final TextView viewBottomRouteDistanceTextView;

  @NonNull
  public final TextView viewBottomRouteExpandedDistanceTextView;

  @NonNull
  public final TextView viewBottomRouteExpandedEtaTextView;

  @NonNull
  public final LinearLayout viewBottomRouteFullView;

  @NonNull
  public final LinearLayout viewBottomRouteInfoLayout;

  @NonNull
  public final EditText viewBottomRouteNameEditText;

  /**
   * Not a lookup result: bind fills it with the root cast to RelativeLayout, so it is the same
   * object as rootView.
   */
  @NonNull
  public final RelativeLayout viewBottomRouteRootLayout;

  /**
   * Found among the root's descendants by its own ID, so it is a different view from
   * viewBottomRouteRootLayout.
   */
  @NonNull
  public final LinearLayout viewBottomRouteTopLayout;

  /**
   * Private, so instances come only from bind, after each looked-up view has been checked for
   * null.
   */
  private ViewBottomRouteBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout viewBottomRouteCollapsedLayout,
      @NonNull TextView viewBottomRouteCollapsedName,
      @NonNull TextView viewBottomRouteDistanceTextView,
      @NonNull TextView viewBottomRouteExpandedDistanceTextView,
      @NonNull TextView viewBottomRouteExpandedEtaTextView,
      @NonNull LinearLayout viewBottomRouteFullView,
      @NonNull LinearLayout viewBottomRouteInfoLayout,
      @NonNull EditText viewBottomRouteNameEditText,
      @NonNull RelativeLayout viewBottomRouteRootLayout,
      @NonNull LinearLayout viewBottomRouteTopLayout) {
    this.rootView = rootView;
    this.viewBottomRouteCollapsedLayout = viewBottomRouteCollapsedLayout;
    this.viewBottomRouteCollapsedName = viewBottomRouteCollapsedName;
    this.viewBottomRouteDistanceTextView = viewBottomRouteDistanceTextView;
    this.viewBottomRouteExpandedDistanceTextView = viewBottomRouteExpandedDistanceTextView;
    this.viewBottomRouteExpandedEtaTextView = viewBottomRouteExpandedEtaTextView;
    this.viewBottomRouteFullView = viewBottomRouteFullView;
    this.viewBottomRouteInfoLayout = viewBottomRouteInfoLayout;
    this.viewBottomRouteNameEditText = viewBottomRouteNameEditText;
    this.viewBottomRouteRootLayout = viewBottomRouteRootLayout;
    this.viewBottomRouteTopLayout = viewBottomRouteTopLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it. Passing parent
   * to the inflater with attach false still sizes the root from parent's layout params.
   */
  @NonNull
  public static ViewBottomRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bottom_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomRouteBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // On each failed check, the break leaves id holding the ID just searched, and the code after
    // the block turns it into the error message.
    missingId: {
      id = R.id.view_bottom_route_collapsed_layout;
      LinearLayout viewBottomRouteCollapsedLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomRouteCollapsedLayout == null) {
        break missingId;
      }

      id = R.id.view_bottom_route_collapsed_name;
      TextView viewBottomRouteCollapsedName = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomRouteCollapsedName == null) {
        break missingId;
      }

      id = R.id.view_bottom_route_distance_text_view;
      TextView viewBottomRouteDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomRouteDistanceTextView == null) {
        break missingId;
      }

      // Example: if the expanded distance text is missing, the first three checks pass, the block
      // breaks with id set to R.id.view_bottom_route_expanded_distance_text_view, and the
      // remaining views are never looked up.
      id = R.id.view_bottom_route_expanded_distance_text_view;
      TextView viewBottomRouteExpandedDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomRouteExpandedDistanceTextView == null) {
        break missingId;
      }

      id = R.id.view_bottom_route_expanded_eta_text_view;
      TextView viewBottomRouteExpandedEtaTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomRouteExpandedEtaTextView == null) {
        break missingId;
      }

      id = R.id.view_bottom_route_full_view;
      LinearLayout viewBottomRouteFullView = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomRouteFullView == null) {
        break missingId;
      }

      id = R.id.view_bottom_route_info_layout;
      LinearLayout viewBottomRouteInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomRouteInfoLayout == null) {
        break missingId;
      }

      id = R.id.view_bottom_route_name_edit_text;
      EditText viewBottomRouteNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomRouteNameEditText == null) {
        break missingId;
      }

      // This cast uses no ID and leaves id untouched, so a missing top layout is still reported by
      // its own ID. A root of another type throws ClassCastException here, before the top layout
      // is searched.
      RelativeLayout viewBottomRouteRootLayout = (RelativeLayout) rootView;

      id = R.id.view_bottom_route_top_layout;
      LinearLayout viewBottomRouteTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomRouteTopLayout == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The root is passed twice, once as rootView
      // and once as viewBottomRouteRootLayout.
      return new ViewBottomRouteBinding((RelativeLayout) rootView, viewBottomRouteCollapsedLayout,
          viewBottomRouteCollapsedName, viewBottomRouteDistanceTextView,
          viewBottomRouteExpandedDistanceTextView, viewBottomRouteExpandedEtaTextView,
          viewBottomRouteFullView, viewBottomRouteInfoLayout, viewBottomRouteNameEditText,
          viewBottomRouteRootLayout, viewBottomRouteTopLayout);
    }
    // The resource name comes back in package:type/entry form, so the message ends in id/ followed
    // by the missing view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
