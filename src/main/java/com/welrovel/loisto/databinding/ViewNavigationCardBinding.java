/*
 * Gives typed access to the views of the view_navigation_card layout: a route name text, a
 * recycler list, and next, previous and stop button layouts. inflate builds the view tree and
 * passes its root to bind. bind resolves five children by ID and wraps them with the root. The
 * root LinearLayout is exposed twice, as rootView and as viewNavigationCardLayout. A missing child
 * makes bind throw a NullPointerException naming that ID, so no binding is ever partly filled.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;
import com.welrovel.loisto.ui.views.MaxHeightRecyclerView;

public final class ViewNavigationCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout viewNavigationCardLayout;

  @NonNull
  public final LinearLayout viewNavigationNextButtonLayout;

  @NonNull
  public final LinearLayout viewNavigationPreviousButtonLayout;

  @NonNull
  public final MaxHeightRecyclerView viewNavigationRecyclerView;

  @NonNull
  public final TextView viewNavigationRouteNameText;

  @NonNull
  public final LinearLayout viewNavigationStopButton;

  private ViewNavigationCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewNavigationCardLayout,
      @NonNull LinearLayout viewNavigationNextButtonLayout,
      @NonNull LinearLayout viewNavigationPreviousButtonLayout,
      @NonNull MaxHeightRecyclerView viewNavigationRecyclerView,
      @NonNull TextView viewNavigationRouteNameText, @NonNull LinearLayout viewNavigationStopButton) {
    this.rootView = rootView;
    this.viewNavigationCardLayout = viewNavigationCardLayout;
    this.viewNavigationNextButtonLayout = viewNavigationNextButtonLayout;
    this.viewNavigationPreviousButtonLayout = viewNavigationPreviousButtonLayout;
    this.viewNavigationRecyclerView = viewNavigationRecyclerView;
    this.viewNavigationRouteNameText = viewNavigationRouteNameText;
    this.viewNavigationStopButton = viewNavigationStopButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching returns a detached root whose layout params come only from
    // the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavigationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so the value passed to bind is always the card's own
    // root. A true attachToParent then needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.view_navigation_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavigationCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first view
    // not found. Later lookups are then skipped.
    missingId: {
      // The card layout is the root itself, so it is cast and not searched, and it can never
      // trigger the missing-ID path. A non-LinearLayout root throws ClassCastException here.
      LinearLayout viewNavigationCardLayout = (LinearLayout) rootView;

      id = R.id.view_navigation_next_button_layout;
      // findChildViewById is generic, and its result type is inferred from the variable. A view
      // found with an incompatible class fails with ClassCastException, not through the missing-ID
      // break.
      LinearLayout viewNavigationNextButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationNextButtonLayout == null) {
        break missingId;
      }

      id = R.id.view_navigation_previous_button_layout;
      LinearLayout viewNavigationPreviousButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationPreviousButtonLayout == null) {
        break missingId;
      }

      id = R.id.view_navigation_recycler_view;
      // The layout must declare this view as MaxHeightRecyclerView or a subclass of it, or the
      // assignment fails.
      MaxHeightRecyclerView viewNavigationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationRecyclerView == null) {
        break missingId;
      }

      id = R.id.view_navigation_route_name_text;
      TextView viewNavigationRouteNameText = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationRouteNameText == null) {
        break missingId;
      }

      id = R.id.view_navigation_stop_button;
      LinearLayout viewNavigationStopButton = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationStopButton == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so the root and the card layout reference the
      // same object.
      return new ViewNavigationCardBinding((LinearLayout) rootView, viewNavigationCardLayout,
          viewNavigationNextButtonLayout, viewNavigationPreviousButtonLayout,
          viewNavigationRecyclerView, viewNavigationRouteNameText, viewNavigationStopButton);
    }
    // The resource name of the failing ID goes into the exception message, which gives the layout
    // entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
