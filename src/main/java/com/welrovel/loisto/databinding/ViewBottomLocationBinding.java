/*
 * Binds the location bottom-sheet layout, a RelativeLayout root with ten required children. They
 * cover weather forecast results and retry, coordinates, an editable name, and collapsed and full
 * sections. inflate builds the tree and hands it to bind. bind looks up each child by ID in a
 * fixed order, stops at the first one that is missing, and otherwise creates the holder through
 * the private constructor. The views are captured once at bind time, so a new tree needs a new
 * bind call.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;

public final class ViewBottomLocationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout rather than
   * a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView locationWeatherForecastErrorText;

  @NonNull
  public final Button locationWeatherForecastRetryButton;

  @NonNull
  public final ListView locationWeatherListView;

  @NonNull
  public final LinearLayout viewBottomLocationCollapsedLayout;

  @NonNull
  public final TextView viewBottomLocationCollapsedTextView;

  @NonNull
  public final LinearLayout viewBottomLocationFullView;

  @NonNull
  public final TextView viewBottomLocationLatTextView;

  @NonNull
  public final TextView viewBottomLocationLngTextView;

  @NonNull
  public final EditText viewBottomLocationNameEditText;

  /**
   * Found by ID among the root's descendants, so it is a separate view from the root even though
   * both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout viewLocationCardTopLayout;

  /**
   * Private, so instances exist only through bind, after all ten lookups have returned non-null
   * views.
   */
  private ViewBottomLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView locationWeatherForecastErrorText,
      @NonNull Button locationWeatherForecastRetryButton,
      @NonNull ListView locationWeatherListView,
      @NonNull LinearLayout viewBottomLocationCollapsedLayout,
      @NonNull TextView viewBottomLocationCollapsedTextView,
      @NonNull LinearLayout viewBottomLocationFullView,
      @NonNull TextView viewBottomLocationLatTextView,
      @NonNull TextView viewBottomLocationLngTextView,
      @NonNull EditText viewBottomLocationNameEditText,
      @NonNull RelativeLayout viewLocationCardTopLayout) {
    this.rootView = rootView;
    this.locationWeatherForecastErrorText = locationWeatherForecastErrorText;
    this.locationWeatherForecastRetryButton = locationWeatherForecastRetryButton;
    this.locationWeatherListView = locationWeatherListView;
    this.viewBottomLocationCollapsedLayout = viewBottomLocationCollapsedLayout;
    this.viewBottomLocationCollapsedTextView = viewBottomLocationCollapsedTextView;
    this.viewBottomLocationFullView = viewBottomLocationFullView;
    this.viewBottomLocationLatTextView = viewBottomLocationLatTextView;
    this.viewBottomLocationLngTextView = viewBottomLocationLngTextView;
    this.viewBottomLocationNameEditText = viewBottomLocationNameEditText;
    this.viewLocationCardTopLayout = viewLocationCardTopLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it. With false, the
   * returned root is left detached, and the caller must add it to a parent itself.
   */
  @NonNull
  public static ViewBottomLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from parent without adding it.
    // The explicit addView below does the attaching only when asked.
    View root = inflater.inflate(R.layout.view_bottom_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomLocationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Example: if the retry button is absent, the second check breaks out while id holds
    // R.id.location_weather_forecast_retry_button. The error then names that ID, and the list view
    // and every later child are never searched.
    missingId: {
      id = R.id.location_weather_forecast_error_text;
      TextView locationWeatherForecastErrorText = ViewBindings.findChildViewById(rootView, id);
      if (locationWeatherForecastErrorText == null) {
        break missingId;
      }

      id = R.id.location_weather_forecast_retry_button;
      Button locationWeatherForecastRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (locationWeatherForecastRetryButton == null) {
        break missingId;
      }

      id = R.id.location_weather_list_view;
      ListView locationWeatherListView = ViewBindings.findChildViewById(rootView, id);
      if (locationWeatherListView == null) {
        break missingId;
      }

      id = R.id.view_bottom_location_collapsed_layout;
      LinearLayout viewBottomLocationCollapsedLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLocationCollapsedLayout == null) {
        break missingId;
      }

      id = R.id.view_bottom_location_collapsed_text_view;
      TextView viewBottomLocationCollapsedTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLocationCollapsedTextView == null) {
        break missingId;
      }

      id = R.id.view_bottom_location_full_view;
      LinearLayout viewBottomLocationFullView = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLocationFullView == null) {
        break missingId;
      }

      id = R.id.view_bottom_location_lat_text_view;
      TextView viewBottomLocationLatTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLocationLatTextView == null) {
        break missingId;
      }

      id = R.id.view_bottom_location_lng_text_view;
      TextView viewBottomLocationLngTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLocationLngTextView == null) {
        break missingId;
      }

      id = R.id.view_bottom_location_name_edit_text;
      EditText viewBottomLocationNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLocationNameEditText == null) {
        break missingId;
      }

      id = R.id.view_location_card_top_layout;
      RelativeLayout viewLocationCardTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewLocationCardTopLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ViewBottomLocationBinding((RelativeLayout) rootView,
          locationWeatherForecastErrorText, locationWeatherForecastRetryButton,
          locationWeatherListView, viewBottomLocationCollapsedLayout,
          viewBottomLocationCollapsedTextView, viewBottomLocationFullView,
          viewBottomLocationLatTextView, viewBottomLocationLngTextView,
          viewBottomLocationNameEditText, viewLocationCardTopLayout);
    }
    // getResourceName gives the full package:type/entry name, so the message ends in id/ followed
    // by the missing view's ID name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
