/*
 * Binds the fragment_custom_map layout, exposing its map view, compass, pin images, top bar texts,
 * trip meter and eight card views as final fields. inflate builds the view tree and hands its root
 * to bind. bind resolves all twenty-three children by id in a fixed order and stops at the first
 * one that is absent. Unlike the others, the vessel card is wrapped in its own nested binding
 * rather than held as a bare view, so its inner views are reached through that object. Only bind
 * creates instances, and it either returns a fully populated holder or throws with the name of the
 * missing id.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welrovel.loisto.R;
import com.welrovel.loisto.ui.views.CompassCardView;
import com.welrovel.loisto.ui.views.LocationCardView;
import com.welrovel.loisto.ui.views.NavigationCardView;
import com.welrovel.loisto.ui.views.NavigationCollapsedCardView;
import com.welrovel.loisto.ui.views.RouteCardView;
import com.welrovel.loisto.ui.views.TrackCardView;
import com.welrovel.loisto.ui.views.WaypointCardView;
import com.mapbox.mapboxsdk.maps.MapView;
import com.torsaro.CompassView;

public final class FragmentCustomMapBinding implements ViewBinding {
  /**
   * The root is not looked up by id: bind casts the view it was given to FrameLayout and stores it
   * here for getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CompassCardView activityMainCompassCardView;

  @NonNull
  public final LocationCardView activityMainLocationCardView;

  @NonNull
  public final NavigationCollapsedCardView activityMainNavigationCollapsedView;

  @NonNull
  public final NavigationCardView activityMainNavigationView;

  @NonNull
  public final RouteCardView activityMainRouteCardView;

  @NonNull
  public final TrackCardView activityMainTrackCardView;

  /**
   * Holds a binding object rather than a View, so this card's own children are reached as fields
   * of VesselCardViewBinding. The card view itself is found by id in bind before it is wrapped.
   */
  @NonNull
  public final VesselCardViewBinding activityMainVesselCardView;

  @NonNull
  public final WaypointCardView activityMainWaypointCardView;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final ImageView changeLayersButton;

  @NonNull
  public final ImageView changeMapDirectionButton;

  @NonNull
  public final CompassView compass;

  @NonNull
  public final FloatingActionButton compassButton;

  /**
   * This class only stores the map view reference and makes no calls on it.
   */
  @NonNull
  public final MapView customMapView;

  @NonNull
  public final RelativeLayout dragLayout;

  @NonNull
  public final ImageView endPin;

  @NonNull
  public final TextView mapTopBarBearingTextView;

  @NonNull
  public final TextView mapTopBarSpeedTextView;

  @NonNull
  public final ImageView startPin;

  @NonNull
  public final RelativeLayout topBarLayout;

  @NonNull
  public final LinearLayout tripMeterLayout;

  @NonNull
  public final TextView tripMeterText;

  @NonNull
  public final TextView zoomLevelTextView;

  /**
   * Takes the root plus twenty-three child references in field order; only bind calls it, and only
   * after every lookup has succeeded.
   */
  private FragmentCustomMapBinding(@NonNull FrameLayout rootView,
      @NonNull CompassCardView activityMainCompassCardView,
      @NonNull LocationCardView activityMainLocationCardView,
      @NonNull NavigationCollapsedCardView activityMainNavigationCollapsedView,
      @NonNull NavigationCardView activityMainNavigationView,
      @NonNull RouteCardView activityMainRouteCardView,
      @NonNull TrackCardView activityMainTrackCardView,
      @NonNull VesselCardViewBinding activityMainVesselCardView,
      @NonNull WaypointCardView activityMainWaypointCardView, @NonNull LinearLayout cardLayout,
      @NonNull ImageView changeLayersButton, @NonNull ImageView changeMapDirectionButton,
      @NonNull CompassView compass, @NonNull FloatingActionButton compassButton,
      @NonNull MapView customMapView, @NonNull RelativeLayout dragLayout, @NonNull ImageView endPin,
      @NonNull TextView mapTopBarBearingTextView, @NonNull TextView mapTopBarSpeedTextView,
      @NonNull ImageView startPin, @NonNull RelativeLayout topBarLayout,
      @NonNull LinearLayout tripMeterLayout, @NonNull TextView tripMeterText,
      @NonNull TextView zoomLevelTextView) {
    this.rootView = rootView;
    this.activityMainCompassCardView = activityMainCompassCardView;
    this.activityMainLocationCardView = activityMainLocationCardView;
    this.activityMainNavigationCollapsedView = activityMainNavigationCollapsedView;
    this.activityMainNavigationView = activityMainNavigationView;
    this.activityMainRouteCardView = activityMainRouteCardView;
    this.activityMainTrackCardView = activityMainTrackCardView;
    this.activityMainVesselCardView = activityMainVesselCardView;
    this.activityMainWaypointCardView = activityMainWaypointCardView;
    this.cardLayout = cardLayout;
    this.changeLayersButton = changeLayersButton;
    this.changeMapDirectionButton = changeMapDirectionButton;
    this.compass = compass;
    this.compassButton = compassButton;
    this.customMapView = customMapView;
    this.dragLayout = dragLayout;
    this.endPin = endPin;
    this.mapTopBarBearingTextView = mapTopBarBearingTextView;
    this.mapTopBarSpeedTextView = mapTopBarSpeedTextView;
    this.startPin = startPin;
    this.topBarLayout = topBarLayout;
    this.tripMeterLayout = tripMeterLayout;
    this.tripMeterText = tripMeterText;
    this.zoomLevelTextView = zoomLevelTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomMapBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout parameters and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root itself. The parent only supplies layout
    // parameters, and attachment happens below when requested.
    View root = inflater.inflate(R.layout.fragment_custom_map, parent, false);
    // With a null parent, addView throws NullPointerException, so attaching requires a real
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomMapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    missingId: {
      // The eight card views are checked first. If one of them and a later control are both
      // absent, the card's id is the one reported.
      id = R.id.activity_main_compass_card_view;
      // findChildViewById returns whatever type the variable asks for, so a view found under this
      // id but of another class fails with ClassCastException on this assignment.
      CompassCardView activityMainCompassCardView = ViewBindings.findChildViewById(rootView, id);
      if (activityMainCompassCardView == null) {
        break missingId;
      }

      id = R.id.activity_main_location_card_view;
      LocationCardView activityMainLocationCardView = ViewBindings.findChildViewById(rootView, id);
      if (activityMainLocationCardView == null) {
        break missingId;
      }

      id = R.id.activity_main_navigation_collapsed_view;
      NavigationCollapsedCardView activityMainNavigationCollapsedView = ViewBindings.findChildViewById(rootView, id);
      if (activityMainNavigationCollapsedView == null) {
        break missingId;
      }

      id = R.id.activity_main_navigation_view;
      NavigationCardView activityMainNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (activityMainNavigationView == null) {
        break missingId;
      }

      id = R.id.activity_main_route_card_view;
      RouteCardView activityMainRouteCardView = ViewBindings.findChildViewById(rootView, id);
      if (activityMainRouteCardView == null) {
        break missingId;
      }

      id = R.id.activity_main_track_card_view;
      TrackCardView activityMainTrackCardView = ViewBindings.findChildViewById(rootView, id);
      if (activityMainTrackCardView == null) {
        break missingId;
      }

      id = R.id.activity_main_vessel_card_view;
      // Kept as a plain View because it only serves as the host for the nested binding built next.
      View activityMainVesselCardView = ViewBindings.findChildViewById(rootView, id);
      if (activityMainVesselCardView == null) {
        break missingId;
      }
      // The nested binding is built at this point in the sequence, so any exception from
      // VesselCardViewBinding.bind is raised before the waypoint card and the later children are
      // checked.
      VesselCardViewBinding binding_activityMainVesselCardView = VesselCardViewBinding.bind(activityMainVesselCardView);

      id = R.id.activity_main_waypoint_card_view;
      WaypointCardView activityMainWaypointCardView = ViewBindings.findChildViewById(rootView, id);
      if (activityMainWaypointCardView == null) {
        break missingId;
      }

      // Ids in this layout mix snake case and camel case, as with cardLayout and
      // trip_meter_layout; each lookup must use the id exactly as the layout declares it.
      id = R.id.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.change_layers_button;
      ImageView changeLayersButton = ViewBindings.findChildViewById(rootView, id);
      if (changeLayersButton == null) {
        break missingId;
      }

      id = R.id.change_map_direction_button;
      ImageView changeMapDirectionButton = ViewBindings.findChildViewById(rootView, id);
      if (changeMapDirectionButton == null) {
        break missingId;
      }

      id = R.id.compass;
      CompassView compass = ViewBindings.findChildViewById(rootView, id);
      if (compass == null) {
        break missingId;
      }

      // compass and compassButton are separate ids for separate views: a CompassView and a
      // FloatingActionButton.
      id = R.id.compassButton;
      FloatingActionButton compassButton = ViewBindings.findChildViewById(rootView, id);
      if (compassButton == null) {
        break missingId;
      }

      id = R.id.custom_map_view;
      MapView customMapView = ViewBindings.findChildViewById(rootView, id);
      if (customMapView == null) {
        break missingId;
      }

      id = R.id.dragLayout;
      RelativeLayout dragLayout = ViewBindings.findChildViewById(rootView, id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.endPin;
      ImageView endPin = ViewBindings.findChildViewById(rootView, id);
      if (endPin == null) {
        break missingId;
      }

      id = R.id.map_top_bar_bearing_text_view;
      TextView mapTopBarBearingTextView = ViewBindings.findChildViewById(rootView, id);
      if (mapTopBarBearingTextView == null) {
        break missingId;
      }

      id = R.id.map_top_bar_speed_text_view;
      TextView mapTopBarSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (mapTopBarSpeedTextView == null) {
        break missingId;
      }

      id = R.id.startPin;
      ImageView startPin = ViewBindings.findChildViewById(rootView, id);
      if (startPin == null) {
        break missingId;
      }

      id = R.id.topBarLayout;
      RelativeLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.trip_meter_layout;
      LinearLayout tripMeterLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripMeterLayout == null) {
        break missingId;
      }

      id = R.id.trip_meter_text;
      TextView tripMeterText = ViewBindings.findChildViewById(rootView, id);
      if (tripMeterText == null) {
        break missingId;
      }

      id = R.id.zoom_level_text_view;
      TextView zoomLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoomLevelTextView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all lookups, so a root of another type
      // fails with ClassCastException only once every child has been found. The nested vessel
      // binding is passed in place of the raw card view.
      return new FragmentCustomMapBinding((FrameLayout) rootView, activityMainCompassCardView,
          activityMainLocationCardView, activityMainNavigationCollapsedView,
          activityMainNavigationView, activityMainRouteCardView, activityMainTrackCardView,
          binding_activityMainVesselCardView, activityMainWaypointCardView, cardLayout,
          changeLayersButton, changeMapDirectionButton, compass, compassButton, customMapView,
          dragLayout, endPin, mapTopBarBearingTextView, mapTopBarSpeedTextView, startPin,
          topBarLayout, tripMeterLayout, tripMeterText, zoomLevelTextView);
    }
    // id still holds the lookup that failed; for example, if only the zoom text is absent, it is
    // R.id.zoom_level_text_view. getResourceName then expands it into the full resource name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this throw, a layout missing any of the twenty-three children fails at bind time
    // rather than on a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
