/*
 * Gives typed access to the views of the view_waypoint_card layout: name, coordinate, distance and
 * ETA text views plus a divider view. inflate builds the view tree and passes its root to bind.
 * bind resolves six children by ID, in field order, before casting the root. The root LinearLayout
 * is held both as rootView and as viewWaypointRootView. If any child is missing, bind throws a
 * NullPointerException naming that ID and no binding is returned.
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

public final class ViewWaypointCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The divider is typed as a plain View, so any view class in the layout with this ID satisfies
   * the lookup.
   */
  @NonNull
  public final View viewBottomActionsDivider;

  @NonNull
  public final TextView viewWaypointDistanceTextView;

  @NonNull
  public final TextView viewWaypointEtaTextView;

  @NonNull
  public final TextView viewWaypointLatTextView;

  @NonNull
  public final TextView viewWaypointLngTextView;

  @NonNull
  public final TextView viewWaypointNameTextView;

  @NonNull
  public final LinearLayout viewWaypointRootView;

  private ViewWaypointCardBinding(@NonNull LinearLayout rootView,
      @NonNull View viewBottomActionsDivider, @NonNull TextView viewWaypointDistanceTextView,
      @NonNull TextView viewWaypointEtaTextView, @NonNull TextView viewWaypointLatTextView,
      @NonNull TextView viewWaypointLngTextView, @NonNull TextView viewWaypointNameTextView,
      @NonNull LinearLayout viewWaypointRootView) {
    this.rootView = rootView;
    this.viewBottomActionsDivider = viewBottomActionsDivider;
    this.viewWaypointDistanceTextView = viewWaypointDistanceTextView;
    this.viewWaypointEtaTextView = viewWaypointEtaTextView;
    this.viewWaypointLatTextView = viewWaypointLatTextView;
    this.viewWaypointLngTextView = viewWaypointLngTextView;
    this.viewWaypointNameTextView = viewWaypointNameTextView;
    this.viewWaypointRootView = viewWaypointRootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWaypointCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWaypointCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so bind always sees the card's own root.
    // Passing attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.view_waypoint_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWaypointCardBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the first ID whose lookup returned null, and the checks after it
    // are skipped.
    missingId: {
      id = R.id.view_bottom_actions_divider;
      View viewBottomActionsDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomActionsDivider == null) {
        break missingId;
      }

      id = R.id.view_waypoint_distance_text_view;
      TextView viewWaypointDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewWaypointDistanceTextView == null) {
        break missingId;
      }

      id = R.id.view_waypoint_eta_text_view;
      TextView viewWaypointEtaTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewWaypointEtaTextView == null) {
        break missingId;
      }

      id = R.id.view_waypoint_lat_text_view;
      TextView viewWaypointLatTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewWaypointLatTextView == null) {
        break missingId;
      }

      id = R.id.view_waypoint_lng_text_view;
      TextView viewWaypointLngTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewWaypointLngTextView == null) {
        break missingId;
      }

      id = R.id.view_waypoint_name_text_view;
      TextView viewWaypointNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewWaypointNameTextView == null) {
        break missingId;
      }

      // The root is cast only after all six child lookups. A missing child is therefore reported
      // before a root of the wrong type is found through ClassCastException.
      LinearLayout viewWaypointRootView = (LinearLayout) rootView;

      // rootView and viewWaypointRootView end up as the same LinearLayout object.
      return new ViewWaypointCardBinding((LinearLayout) rootView, viewBottomActionsDivider,
          viewWaypointDistanceTextView, viewWaypointEtaTextView, viewWaypointLatTextView,
          viewWaypointLngTextView, viewWaypointNameTextView, viewWaypointRootView);
    }
    // Converts the failing numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
