/*
 * Gives typed access to the single location text view of the row_navigation_boat layout, with the
 * LinearLayout root returned by getRoot. inflate inflates the layout detached and may then add it
 * to a parent. Every path ends in bind, which either returns a full binding or throws an exception
 * naming the absent view.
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

public final class RowNavigationBoatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowNavigationBoatLocationText;

  private RowNavigationBoatBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowNavigationBoatLocationText) {
    this.rootView = rootView;
    this.rowNavigationBoatLocationText = rowNavigationBoatLocationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNavigationBoatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNavigationBoatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it shape the row's layout params while the row
    // stays the returned view.
    View root = inflater.inflate(R.layout.row_navigation_boat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNavigationBoatBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.row_navigation_boat_location_text;
      // Only one view is required, so this is the only id the error path can report.
      TextView rowNavigationBoatLocationText = ViewBindings.findChildViewById(rootView, id);
      if (rowNavigationBoatLocationText == null) {
        break missingId;
      }

      return new RowNavigationBoatBinding((LinearLayout) rootView, rowNavigationBoatLocationText);
    }
    // Turns the integer id into a readable name, such as
    // com.welrovel.loisto:id/row_navigation_boat_location_text, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
