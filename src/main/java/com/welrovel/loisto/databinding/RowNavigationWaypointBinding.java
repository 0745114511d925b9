/*
 * Exposes the five text views of the row_navigation_waypoint layout: a number, and a header and a
 * value for both distance and duration. inflate creates the row without attaching it during
 * inflation and hands the result to bind. bind looks up each view by id in a fixed order and
 * builds the binding only when all five exist. Code that keeps the returned object writes into its
 * fields directly, so an update needs no id lookup.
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

public final class RowNavigationWaypointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowNavigationWaypointDistanceHeaderText;

  @NonNull
  public final TextView rowNavigationWaypointDistanceText;

  @NonNull
  public final TextView rowNavigationWaypointDurationHeaderText;

  @NonNull
  public final TextView rowNavigationWaypointDurationText;

  @NonNull
  public final TextView rowNavigationWaypointNumberText;

  /**
   * Private; the only caller is bind, which passes the views in the same order as these
   * parameters.
   */
  private RowNavigationWaypointBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowNavigationWaypointDistanceHeaderText,
      @NonNull TextView rowNavigationWaypointDistanceText,
      @NonNull TextView rowNavigationWaypointDurationHeaderText,
      @NonNull TextView rowNavigationWaypointDurationText,
      @NonNull TextView rowNavigationWaypointNumberText) {
    this.rootView = rootView;
    this.rowNavigationWaypointDistanceHeaderText = rowNavigationWaypointDistanceHeaderText;
    this.rowNavigationWaypointDistanceText = rowNavigationWaypointDistanceText;
    this.rowNavigationWaypointDurationHeaderText = rowNavigationWaypointDurationHeaderText;
    this.rowNavigationWaypointDurationText = rowNavigationWaypointDurationText;
    this.rowNavigationWaypointNumberText = rowNavigationWaypointNumberText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNavigationWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attach, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNavigationWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the row root, which bind needs; attaching
    // happens below only when asked.
    View root = inflater.inflate(R.layout.row_navigation_waypoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNavigationWaypointBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null; with the distance header and the
      // number both absent, only the distance header's id appears in the message.
      id = R.id.row_navigation_waypoint_distance_header_text;
      TextView rowNavigationWaypointDistanceHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (rowNavigationWaypointDistanceHeaderText == null) {
        break missingId;
      }

      id = R.id.row_navigation_waypoint_distance_text;
      TextView rowNavigationWaypointDistanceText = ViewBindings.findChildViewById(rootView, id);
      if (rowNavigationWaypointDistanceText == null) {
        break missingId;
      }

      id = R.id.row_navigation_waypoint_duration_header_text;
      TextView rowNavigationWaypointDurationHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (rowNavigationWaypointDurationHeaderText == null) {
        break missingId;
      }

      id = R.id.row_navigation_waypoint_duration_text;
      TextView rowNavigationWaypointDurationText = ViewBindings.findChildViewById(rootView, id);
      if (rowNavigationWaypointDurationText == null) {
        break missingId;
      }

      id = R.id.row_navigation_waypoint_number_text;
      TextView rowNavigationWaypointNumberText = ViewBindings.findChildViewById(rootView, id);
      if (rowNavigationWaypointNumberText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the layout root to be a
      // LinearLayout.
      return new RowNavigationWaypointBinding((LinearLayout) rootView,
          rowNavigationWaypointDistanceHeaderText, rowNavigationWaypointDistanceText,
          rowNavigationWaypointDurationHeaderText, rowNavigationWaypointDurationText,
          rowNavigationWaypointNumberText);
    }
    // Builds the message from the id left by the failed lookup, e.g.
    // com.welrovel.loisto:id/row_navigation_waypoint_duration_text when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
