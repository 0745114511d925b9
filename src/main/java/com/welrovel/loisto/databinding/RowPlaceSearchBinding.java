/*
 * Binds the row_place_search layout: an icon image plus name and location text views inside a
 * RelativeLayout root. inflate builds the row detached, may add it to a parent, then calls bind.
 * bind finds the three children by id and returns them as final fields, or throws if any is
 * missing.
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

public final class RowPlaceSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView rowHarbourSearchIcon;

  @NonNull
  public final TextView rowHarbourSearchLocation;

  @NonNull
  public final TextView rowHarbourSearchName;

  /**
   * Private, so instances only come from bind with all three views resolved.
   */
  private RowPlaceSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView rowHarbourSearchIcon, @NonNull TextView rowHarbourSearchLocation,
      @NonNull TextView rowHarbourSearchName) {
    this.rootView = rootView;
    this.rowHarbourSearchIcon = rowHarbourSearchIcon;
    this.rowHarbourSearchLocation = rowHarbourSearchLocation;
    this.rowHarbourSearchName = rowHarbourSearchName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPlaceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller decides where the row goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlaceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the returned view is the row root that bind casts;
    // addView below performs the attach.
    View root = inflater.inflate(R.layout.row_place_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlaceSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // The icon is checked first; a layout without the icon fails here even if both texts exist.
      id = R.id.row_harbour_search_icon;
      ImageView rowHarbourSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowHarbourSearchIcon == null) {
        break missingId;
      }

      id = R.id.row_harbour_search_location;
      TextView rowHarbourSearchLocation = ViewBindings.findChildViewById(rootView, id);
      if (rowHarbourSearchLocation == null) {
        break missingId;
      }

      id = R.id.row_harbour_search_name;
      TextView rowHarbourSearchName = ViewBindings.findChildViewById(rootView, id);
      if (rowHarbourSearchName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new RowPlaceSearchBinding((RelativeLayout) rootView, rowHarbourSearchIcon,
          rowHarbourSearchLocation, rowHarbourSearchName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
