/*
 * Wraps the row_weather layout: a RelativeLayout root and seven child views (two date/time texts,
 * a weather image, precipitation and temperature texts, a wind image and a wind text), held in
 * final fields. Both inflate overloads build the view tree with LayoutInflater and hand it to
 * bind. bind resolves every child by id and either returns a fully populated binding or throws
 * naming the first id it could not find.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;

public final class RowWeatherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rowWeatherDate;

  @NonNull
  public final ImageView rowWeatherImage;

  @NonNull
  public final TextView rowWeatherPrecipitationText;

  @NonNull
  public final TextView rowWeatherTemperatureText;

  @NonNull
  public final TextView rowWeatherTime;

  @NonNull
  public final ImageView rowWeatherWindImage;

  @NonNull
  public final TextView rowWeatherWindText;

  /**
   * Private, so bind is the only way to create an instance, and it passes only views it has
   * already checked for null.
   */
  private RowWeatherBinding(@NonNull RelativeLayout rootView, @NonNull TextView rowWeatherDate,
      @NonNull ImageView rowWeatherImage, @NonNull TextView rowWeatherPrecipitationText,
      @NonNull TextView rowWeatherTemperatureText, @NonNull TextView rowWeatherTime,
      @NonNull ImageView rowWeatherWindImage, @NonNull TextView rowWeatherWindText) {
    this.rootView = rootView;
    this.rowWeatherDate = rowWeatherDate;
    this.rowWeatherImage = rowWeatherImage;
    this.rowWeatherPrecipitationText = rowWeatherPrecipitationText;
    this.rowWeatherTemperatureText = rowWeatherTemperatureText;
    this.rowWeatherTime = rowWeatherTime;
    this.rowWeatherWindImage = rowWeatherWindImage;
    this.rowWeatherWindText = rowWeatherWindText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.row_weather, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowWeatherBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can report which view is missing.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return. Control then
    // reaches the error path with id still set to that lookup. For example, if the time view is
    // absent, id holds R.id.row_weather_time when the block exits.
    missingId: {
      id = R.id.row_weather_date;
      TextView rowWeatherDate = ViewBindings.findChildViewById(rootView, id);
      if (rowWeatherDate == null) {
        break missingId;
      }

      id = R.id.row_weather_image;
      ImageView rowWeatherImage = ViewBindings.findChildViewById(rootView, id);
      if (rowWeatherImage == null) {
        break missingId;
      }

      id = R.id.row_weather_precipitation_text;
      TextView rowWeatherPrecipitationText = ViewBindings.findChildViewById(rootView, id);
      if (rowWeatherPrecipitationText == null) {
        break missingId;
      }

      id = R.id.row_weather_temperature_text;
      TextView rowWeatherTemperatureText = ViewBindings.findChildViewById(rootView, id);
      if (rowWeatherTemperatureText == null) {
        break missingId;
      }

      id = R.id.row_weather_time;
      TextView rowWeatherTime = ViewBindings.findChildViewById(rootView, id);
      if (rowWeatherTime == null) {
        break missingId;
      }

      id = R.id.row_weather_wind_image;
      ImageView rowWeatherWindImage = ViewBindings.findChildViewById(rootView, id);
      if (rowWeatherWindImage == null) {
        break missingId;
      }

      id = R.id.row_weather_wind_text;
      TextView rowWeatherWindText = ViewBindings.findChildViewById(rootView, id);
      if (rowWeatherWindText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. Any other root type fails here
      // with a ClassCastException.
      return new RowWeatherBinding((RelativeLayout) rootView, rowWeatherDate, rowWeatherImage,
          rowWeatherPrecipitationText, rowWeatherTemperatureText, rowWeatherTime,
          rowWeatherWindImage, rowWeatherWindText);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
