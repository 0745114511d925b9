/*
 * Gives typed access to the views of the tab_setup layout, whose root is a ScrollView. Control
 * runs from inflate to bind to the private constructor. bind looks up each required child by id,
 * and only when every lookup succeeds does it build a holder whose public final fields point
 * straight at those views. If any id is absent, bind throws before any holder exists, so callers
 * never get a partly filled object. getRoot hands back the ScrollView for the caller to place on
 * screen.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;

/**
 * Holds references only and adds no behaviour. Listeners, adapters and view state are left to
 * whatever code owns the instance.
 */
public final class TabSetupBinding implements ViewBinding {
  /**
   * The top of the layout. bind casts the view it is given to ScrollView, so the layout's
   * outermost element has to be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout debugSwitchContainer;

  @NonNull
  public final SwitchCompat fragmentSettingsAisEnabledSwitch;

  @NonNull
  public final SwitchCompat fragmentSettingsCouseVectorVisibilitySwitch;

  @NonNull
  public final SwitchCompat fragmentSettingsDebugModeSwitch;

  @NonNull
  public final RadioButton fragmentSettingsEnglishRadioButton;

  @NonNull
  public final TextView fragmentSettingsFeedbackTextView;

  @NonNull
  public final RadioButton fragmentSettingsFinnishRadioButton;

  @NonNull
  public final SwitchCompat fragmentSettingsHarboursSwitch;

  @NonNull
  public final RadioButton fragmentSettingsKmPerHourRadioButton;

  @NonNull
  public final RadioButton fragmentSettingsKnotsRadioButton;

  @NonNull
  public final SwitchCompat fragmentSettingsLocationLayerEnabled;

  @NonNull
  public final RadioButton fragmentSettingsLongDistanceKmRadioButton;

  @NonNull
  public final RadioButton fragmentSettingsLongDistanceNmRadioButton;

  @NonNull
  public final SwitchCompat fragmentSettingsMapRotationSwitch;

  @NonNull
  public final SwitchCompat fragmentSettingsNightModeSwitch;

  @NonNull
  public final ImageView fragmentSettingsResetTracksImage;

  @NonNull
  public final ImageView fragmentSettingsResetTripMeterImage;

  @NonNull
  public final SwitchCompat fragmentSettingsRouteLayerEnabled;

  @NonNull
  public final RadioButton fragmentSettingsShortDistanceFeetsRadioButton;

  @NonNull
  public final RadioButton fragmentSettingsShortDistanceMRadioButton;

  @NonNull
  public final SwitchCompat fragmentSettingsTracksEnabledSwitch;

  @NonNull
  public final SwitchCompat fragmentSettingsTripMeterSwitch;

  /**
   * These four vector views are typed CheckedTextView, not RadioButton. A RadioGroup does not make
   * them exclusive, so any one-of-four choice among them must be kept by the code that checks and
   * unchecks them.
   */
  @NonNull
  public final CheckedTextView fragmentSettingsVector05NMRadioButton;

  @NonNull
  public final CheckedTextView fragmentSettingsVector10NMRadioButton;

  @NonNull
  public final CheckedTextView fragmentSettingsVector1NMRadioButton;

  @NonNull
  public final CheckedTextView fragmentSettingsVector5NMRadioButton;

  /**
   * Holds the vector distance views, so hiding it here hides all four at once rather than one by
   * one.
   */
  @NonNull
  public final LinearLayout fragmentSettingsVectorDistanceLayout;

  @NonNull
  public final View fragmentSettingsVectorDividerView;

  /**
   * Only the view is bound. No adapter or layout manager is set here, so the owner must supply
   * both before any rows appear.
   */
  @NonNull
  public final RecyclerView otherLayersRecyclerView;

  private TabSetupBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout debugSwitchContainer,
      @NonNull SwitchCompat fragmentSettingsAisEnabledSwitch,
      @NonNull SwitchCompat fragmentSettingsCouseVectorVisibilitySwitch,
      @NonNull SwitchCompat fragmentSettingsDebugModeSwitch,
      @NonNull RadioButton fragmentSettingsEnglishRadioButton,
      @NonNull TextView fragmentSettingsFeedbackTextView,
      @NonNull RadioButton fragmentSettingsFinnishRadioButton,
      @NonNull SwitchCompat fragmentSettingsHarboursSwitch,
      @NonNull RadioButton fragmentSettingsKmPerHourRadioButton,
      @NonNull RadioButton fragmentSettingsKnotsRadioButton,
      @NonNull SwitchCompat fragmentSettingsLocationLayerEnabled,
      @NonNull RadioButton fragmentSettingsLongDistanceKmRadioButton,
      @NonNull RadioButton fragmentSettingsLongDistanceNmRadioButton,
      @NonNull SwitchCompat fragmentSettingsMapRotationSwitch,
      @NonNull SwitchCompat fragmentSettingsNightModeSwitch,
      @NonNull ImageView fragmentSettingsResetTracksImage,
      @NonNull ImageView fragmentSettingsResetTripMeterImage,
      @NonNull SwitchCompat fragmentSettingsRouteLayerEnabled,
      @NonNull RadioButton fragmentSettingsShortDistanceFeetsRadioButton,
      @NonNull RadioButton fragmentSettingsShortDistanceMRadioButton,
      @NonNull SwitchCompat fragmentSettingsTracksEnabledSwitch,
      @NonNull SwitchCompat fragmentSettingsTripMeterSwitch,
      @NonNull CheckedTextView fragmentSettingsVector05NMRadioButton,
      @NonNull CheckedTextView fragmentSettingsVector10NMRadioButton,
      @NonNull CheckedTextView fragmentSettingsVector1NMRadioButton,
      @NonNull CheckedTextView fragmentSettingsVector5NMRadioButton,
      @NonNull LinearLayout fragmentSettingsVectorDistanceLayout,
      @NonNull View fragmentSettingsVectorDividerView, @NonNull RecyclerView otherLayersRecyclerView) {
    this.rootView = rootView;
    this.debugSwitchContainer = debugSwitchContainer;
    this.fragmentSettingsAisEnabledSwitch = fragmentSettingsAisEnabledSwitch;
    this.fragmentSettingsCouseVectorVisibilitySwitch = fragmentSettingsCouseVectorVisibilitySwitch;
    this.fragmentSettingsDebugModeSwitch = fragmentSettingsDebugModeSwitch;
    this.fragmentSettingsEnglishRadioButton = fragmentSettingsEnglishRadioButton;
    this.fragmentSettingsFeedbackTextView = fragmentSettingsFeedbackTextView;
    this.fragmentSettingsFinnishRadioButton = fragmentSettingsFinnishRadioButton;
    this.fragmentSettingsHarboursSwitch = fragmentSettingsHarboursSwitch;
    this.fragmentSettingsKmPerHourRadioButton = fragmentSettingsKmPerHourRadioButton;
    this.fragmentSettingsKnotsRadioButton = fragmentSettingsKnotsRadioButton;
    this.fragmentSettingsLocationLayerEnabled = fragmentSettingsLocationLayerEnabled;
    this.fragmentSettingsLongDistanceKmRadioButton = fragmentSettingsLongDistanceKmRadioButton;
    this.fragmentSettingsLongDistanceNmRadioButton = fragmentSettingsLongDistanceNmRadioButton;
    this.fragmentSettingsMapRotationSwitch = fragmentSettingsMapRotationSwitch;
    this.fragmentSettingsNightModeSwitch = fragmentSettingsNightModeSwitch;
    this.fragmentSettingsResetTracksImage = fragmentSettingsResetTracksImage;
    this.fragmentSettingsResetTripMeterImage = fragmentSettingsResetTripMeterImage;
    this.fragmentSettingsRouteLayerEnabled = fragmentSettingsRouteLayerEnabled;
    this.fragmentSettingsShortDistanceFeetsRadioButton = fragmentSettingsShortDistanceFeetsRadioButton;
    this.fragmentSettingsShortDistanceMRadioButton = fragmentSettingsShortDistanceMRadioButton;
    this.fragmentSettingsTracksEnabledSwitch = fragmentSettingsTracksEnabledSwitch;
    this.fragmentSettingsTripMeterSwitch = fragmentSettingsTripMeterSwitch;
    this.fragmentSettingsVector05NMRadioButton = fragmentSettingsVector05NMRadioButton;
    this.fragmentSettingsVector10NMRadioButton = fragmentSettingsVector10NMRadioButton;
    this.fragmentSettingsVector1NMRadioButton = fragmentSettingsVector1NMRadioButton;
    this.fragmentSettingsVector5NMRadioButton = fragmentSettingsVector5NMRadioButton;
    this.fragmentSettingsVectorDistanceLayout = fragmentSettingsVectorDistanceLayout;
    this.fragmentSettingsVectorDividerView = fragmentSettingsVectorDividerView;
    this.otherLayersRecyclerView = otherLayersRecyclerView;
  }

  /**
   * Returns the ScrollView itself, not an inner container. This is the view to return from
   * onCreateView or pass to setContentView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. Layout params on the root element are therefore not
   * resolved against any container until the caller adds the view somewhere.
   */
  @NonNull
  public static TabSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build proper layout params for the root even when
   * attaching is deferred. Passing attachToParent true requires parent to be non-null.
   */
  @NonNull
  public static TabSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so inflate returns the layout's own root rather than the parent.
    // That root is the ScrollView that bind and getRoot expect; passing true would return the
    // parent instead.
    View root = inflater.inflate(R.layout.tab_setup, parent, false);
    // Attaching happens by hand after inflation, so root still refers to the ScrollView when it
    // reaches bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every lookup and the missing-view check happen in bind, so both inflate paths fail the same
    // way on a broken layout.
    return bind(root);
  }

  /**
   * Accepts a view already inflated from tab_setup, or any tree with the same ids.
   * ViewBindings.findChildViewById searches the children of rootView, not rootView itself. Each
   * call builds a new holder, so binding the same view twice gives two objects sharing the same
   * views.
   */
  @NonNull
  public static TabSetupBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    // A failed lookup breaks out of this labelled block, which skips the return and falls through
    // to the throw while id still holds the failing id. For example, if debug_switch_container is
    // found but fragment_settings_ais_enabled_switch is not, the break happens at that switch, id
    // holds its id, and no later lookup runs.
    missingId: {
      // The lookups run in a fixed order. When several views are missing, only the first in this
      // sequence is reported, so fixing a layout may reveal further missing ids one at a time.
      id = R.id.debug_switch_container;
      RelativeLayout debugSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (debugSwitchContainer == null) {
        break missingId;
      }

      id = R.id.fragment_settings_ais_enabled_switch;
      SwitchCompat fragmentSettingsAisEnabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsAisEnabledSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_settings_couse_vector_visibility_switch;
      SwitchCompat fragmentSettingsCouseVectorVisibilitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsCouseVectorVisibilitySwitch == null) {
        break missingId;
      }

      id = R.id.fragment_settings_debug_mode_switch;
      SwitchCompat fragmentSettingsDebugModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsDebugModeSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_settings_english_radio_button;
      RadioButton fragmentSettingsEnglishRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsEnglishRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_settings_feedback_text_view;
      TextView fragmentSettingsFeedbackTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsFeedbackTextView == null) {
        break missingId;
      }

      id = R.id.fragment_settings_finnish_radio_button;
      RadioButton fragmentSettingsFinnishRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsFinnishRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_settings_harbours_switch;
      SwitchCompat fragmentSettingsHarboursSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsHarboursSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_settings_km_per_hour_radio_button;
      RadioButton fragmentSettingsKmPerHourRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsKmPerHourRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_settings_knots_radio_button;
      RadioButton fragmentSettingsKnotsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsKnotsRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_settings_location_layer_enabled;
      SwitchCompat fragmentSettingsLocationLayerEnabled = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsLocationLayerEnabled == null) {
        break missingId;
      }

      id = R.id.fragment_settings_long_distance_km_radio_button;
      RadioButton fragmentSettingsLongDistanceKmRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsLongDistanceKmRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_settings_long_distance_nm_radio_button;
      RadioButton fragmentSettingsLongDistanceNmRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsLongDistanceNmRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_settings_map_rotation_switch;
      SwitchCompat fragmentSettingsMapRotationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsMapRotationSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_settings_night_mode_switch;
      SwitchCompat fragmentSettingsNightModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsNightModeSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_settings_reset_tracks_image;
      ImageView fragmentSettingsResetTracksImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsResetTracksImage == null) {
        break missingId;
      }

      id = R.id.fragment_settings_reset_trip_meter_image;
      ImageView fragmentSettingsResetTripMeterImage = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsResetTripMeterImage == null) {
        break missingId;
      }

      id = R.id.fragment_settings_route_layer_enabled;
      SwitchCompat fragmentSettingsRouteLayerEnabled = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsRouteLayerEnabled == null) {
        break missingId;
      }

      id = R.id.fragment_settings_short_distance_feets_radio_button;
      RadioButton fragmentSettingsShortDistanceFeetsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsShortDistanceFeetsRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_settings_short_distance_m_radio_button;
      RadioButton fragmentSettingsShortDistanceMRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsShortDistanceMRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_settings_tracks_enabled_switch;
      SwitchCompat fragmentSettingsTracksEnabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsTracksEnabledSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_settings_trip_meter_switch;
      SwitchCompat fragmentSettingsTripMeterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsTripMeterSwitch == null) {
        break missingId;
      }

      // The four vector ids are looked up in the order 0.5, 10, 1, 5 rather than numeric order.
      // This matters only for which of them is named when more than one is absent.
      id = R.id.fragment_settings_vector_0_5_NM_radio_button;
      CheckedTextView fragmentSettingsVector05NMRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsVector05NMRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_settings_vector_10_NM_radio_button;
      CheckedTextView fragmentSettingsVector10NMRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsVector10NMRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_settings_vector_1_NM_radio_button;
      CheckedTextView fragmentSettingsVector1NMRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsVector1NMRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_settings_vector_5_NM_radio_button;
      CheckedTextView fragmentSettingsVector5NMRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsVector5NMRadioButton == null) {
        break missingId;
      }

      id = R.id.fragment_settings_vector_distance_layout;
      LinearLayout fragmentSettingsVectorDistanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsVectorDistanceLayout == null) {
        break missingId;
      }

      id = R.id.fragment_settings_vector_divider_view;
      View fragmentSettingsVectorDividerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsVectorDividerView == null) {
        break missingId;
      }

      // The last required view. Reaching the return below means all thirty child lookups
      // succeeded.
      id = R.id.otherLayersRecyclerView;
      RecyclerView otherLayersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (otherLayersRecyclerView == null) {
        break missingId;
      }

      // The ScrollView cast is made only after every lookup has passed. A tree with all ids but a
      // different root type fails here with ClassCastException, not with the missing-view message.
      return new TabSetupBinding((ScrollView) rootView, debugSwitchContainer,
          fragmentSettingsAisEnabledSwitch, fragmentSettingsCouseVectorVisibilitySwitch,
          fragmentSettingsDebugModeSwitch, fragmentSettingsEnglishRadioButton,
          fragmentSettingsFeedbackTextView, fragmentSettingsFinnishRadioButton,
          fragmentSettingsHarboursSwitch, fragmentSettingsKmPerHourRadioButton,
          fragmentSettingsKnotsRadioButton, fragmentSettingsLocationLayerEnabled,
          fragmentSettingsLongDistanceKmRadioButton, fragmentSettingsLongDistanceNmRadioButton,
          fragmentSettingsMapRotationSwitch, fragmentSettingsNightModeSwitch,
          fragmentSettingsResetTracksImage, fragmentSettingsResetTripMeterImage,
          fragmentSettingsRouteLayerEnabled, fragmentSettingsShortDistanceFeetsRadioButton,
          fragmentSettingsShortDistanceMRadioButton, fragmentSettingsTracksEnabledSwitch,
          fragmentSettingsTripMeterSwitch, fragmentSettingsVector05NMRadioButton,
          fragmentSettingsVector10NMRadioButton, fragmentSettingsVector1NMRadioButton,
          fragmentSettingsVector5NMRadioButton, fragmentSettingsVectorDistanceLayout,
          fragmentSettingsVectorDividerView, otherLayersRecyclerView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the view without a lookup table. An id unknown to the resources makes this call
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull promise on bind's return. Callers
    // never need a null check, but they must have a complete layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
