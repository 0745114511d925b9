/*
 * Binds the row_route layout, a ConstraintLayout holding a selection checkbox, a divider image, a
 * close image, and name and distance texts. Whichever inflate overload creates the row, a single
 * bind gives row code every view as a final field. The checkbox and divider use the same ids as in
 * row_trace, cb_select_row and iv_divider, though each layout keeps its own binding class.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;

public final class RowRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelectRow;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final ImageView rowRouteCloseImage;

  @NonNull
  public final TextView rowRouteDistanceText;

  @NonNull
  public final TextView rowRouteNameText;

  /**
   * Private; bind is the only caller and passes the views in parameter order.
   */
  private RowRouteBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbSelectRow,
      @NonNull ImageView ivDivider, @NonNull ImageView rowRouteCloseImage,
      @NonNull TextView rowRouteDistanceText, @NonNull TextView rowRouteNameText) {
    this.rootView = rootView;
    this.cbSelectRow = cbSelectRow;
    this.ivDivider = ivDivider;
    this.rowRouteCloseImage = rowRouteCloseImage;
    this.rowRouteDistanceText = rowRouteDistanceText;
    this.rowRouteNameText = rowRouteNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the row is returned loose for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRouteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so inflate returns the row itself; when attachToParent is true the row
    // is added below instead, which still hands bind the row root.
    View root = inflater.inflate(R.layout.row_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRouteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Checked first, so a layout missing the checkbox reports cb_select_row regardless of the
      // other views.
      id = R.id.cb_select_row;
      CheckBox cbSelectRow = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectRow == null) {
        break missingId;
      }

      id = R.id.iv_divider;
      ImageView ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.row_route_close_image;
      ImageView rowRouteCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (rowRouteCloseImage == null) {
        break missingId;
      }

      id = R.id.row_route_distance_text;
      TextView rowRouteDistanceText = ViewBindings.findChildViewById(rootView, id);
      if (rowRouteDistanceText == null) {
        break missingId;
      }

      id = R.id.row_route_name_text;
      TextView rowRouteNameText = ViewBindings.findChildViewById(rootView, id);
      if (rowRouteNameText == null) {
        break missingId;
      }

      // All five views were found; the root cast requires a ConstraintLayout.
      return new RowRouteBinding((ConstraintLayout) rootView, cbSelectRow, ivDivider,
          rowRouteCloseImage, rowRouteDistanceText, rowRouteNameText);
    }
    // id still holds the failed lookup's id, e.g. R.id.row_route_close_image, which becomes its
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
