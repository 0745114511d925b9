/*
 * Binds the collapsed navigation layout, a LinearLayout root whose children show an active
 * waypoint number in a container, the active and full distances, and an ETA. inflate builds the
 * tree and passes it to bind. bind looks up five children by ID, stopping at the first one
 * missing, and takes viewNavigationCollapsedLayout from the root itself. The result is an
 * immutable holder whose public fields callers read directly.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;

public final class ViewBottomNavigationCollapsedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viewNavigationActiveWaypointNumberText;

  @NonNull
  public final TextView viewNavigationCollapsedActiveDistanceText;

  @NonNull
  public final FrameLayout viewNavigationCollapsedActiveWaypointNumberContainer;

  /**
   * Same object as rootView. bind obtains it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final LinearLayout viewNavigationCollapsedLayout;

  @NonNull
  public final TextView viewNavigationEtaText;

  @NonNull
  public final TextView viewNavigationFullDistanceText;

  /**
   * Private, so bind is the only way to build an instance, and it passes only views it has
   * checked.
   */
  private ViewBottomNavigationCollapsedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView viewNavigationActiveWaypointNumberText,
      @NonNull TextView viewNavigationCollapsedActiveDistanceText,
      @NonNull FrameLayout viewNavigationCollapsedActiveWaypointNumberContainer,
      @NonNull LinearLayout viewNavigationCollapsedLayout,
      @NonNull TextView viewNavigationEtaText,
      @NonNull TextView viewNavigationFullDistanceText) {
    this.rootView = rootView;
    this.viewNavigationActiveWaypointNumberText = viewNavigationActiveWaypointNumberText;
    this.viewNavigationCollapsedActiveDistanceText = viewNavigationCollapsedActiveDistanceText;
    this.viewNavigationCollapsedActiveWaypointNumberContainer = viewNavigationCollapsedActiveWaypointNumberContainer;
    this.viewNavigationCollapsedLayout = viewNavigationCollapsedLayout;
    this.viewNavigationEtaText = viewNavigationEtaText;
    this.viewNavigationFullDistanceText = viewNavigationFullDistanceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomNavigationCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it. The
   * inflater still receives parent so that the root gets suitable layout params.
   */
  @NonNull
  public static ViewBottomNavigationCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bottom_navigation_collapsed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomNavigationCollapsedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id set to the ID it searched for. That ID
    // becomes the one reported in the exception below.
    missingId: {
      id = R.id.view_navigation_active_waypoint_number_text;
      TextView viewNavigationActiveWaypointNumberText = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationActiveWaypointNumberText == null) {
        break missingId;
      }

      id = R.id.view_navigation_collapsed_active_distance_text;
      TextView viewNavigationCollapsedActiveDistanceText = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationCollapsedActiveDistanceText == null) {
        break missingId;
      }

      id = R.id.view_navigation_collapsed_active_waypoint_number_container;
      FrameLayout viewNavigationCollapsedActiveWaypointNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationCollapsedActiveWaypointNumberContainer == null) {
        break missingId;
      }

      // The cast sits between lookups and does not change id, so a later failure still names its
      // own ID. A root that is not a LinearLayout throws ClassCastException here, before the ETA
      // and full distance views are searched.
      LinearLayout viewNavigationCollapsedLayout = (LinearLayout) rootView;

      id = R.id.view_navigation_eta_text;
      TextView viewNavigationEtaText = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationEtaText == null) {
        break missingId;
      }

      // Example: if only the full distance text is missing, the first four checks pass and the
      // block breaks with id set to R.id.view_navigation_full_distance_text.
      id = R.id.view_navigation_full_distance_text;
      TextView viewNavigationFullDistanceText = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationFullDistanceText == null) {
        break missingId;
      }

      return new ViewBottomNavigationCollapsedBinding((LinearLayout) rootView,
          viewNavigationActiveWaypointNumberText, viewNavigationCollapsedActiveDistanceText,
          viewNavigationCollapsedActiveWaypointNumberContainer, viewNavigationCollapsedLayout,
          viewNavigationEtaText, viewNavigationFullDistanceText);
    }
    // getResourceName returns the package:type/entry form, so the message ends with id/ and the
    // missing view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
