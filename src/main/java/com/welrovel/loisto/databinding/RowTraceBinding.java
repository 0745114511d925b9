/*
 * Binds the row_trace layout: a ConstraintLayout with a selection checkbox, a divider image, name
 * and distance texts and an image button, rowTraceVisibleButton. Apart from that button taking the
 * place of a close image, it has the same shape as the route row, down to the shared checkbox and
 * divider ids. Rows are created by inflate, which delegates to bind. bind returns a binding only
 * after finding all five views.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;

public final class RowTraceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSelectRow;

  @NonNull
  public final ImageView ivDivider;

  @NonNull
  public final TextView rowTraceDistanceText;

  @NonNull
  public final TextView rowTraceNameText;

  @NonNull
  public final ImageButton rowTraceVisibleButton;

  /**
   * Private, so callers must obtain instances through bind, directly or via inflate.
   */
  private RowTraceBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbSelectRow,
      @NonNull ImageView ivDivider, @NonNull TextView rowTraceDistanceText,
      @NonNull TextView rowTraceNameText, @NonNull ImageButton rowTraceVisibleButton) {
    this.rootView = rootView;
    this.cbSelectRow = cbSelectRow;
    this.ivDivider = ivDivider;
    this.rowTraceDistanceText = rowTraceDistanceText;
    this.rowTraceNameText = rowTraceNameText;
    this.rowTraceVisibleButton = rowTraceVisibleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTraceBinding inflate(@NonNull LayoutInflater inflater) {
    // The caller receives an unattached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTraceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the row root; attaching inside inflate would return the
    // parent instead of the row.
    View root = inflater.inflate(R.layout.row_trace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTraceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // The first absent view ends the search, so a layout lacking both the divider and the button
      // reports only iv_divider.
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

      id = R.id.row_trace_distance_text;
      TextView rowTraceDistanceText = ViewBindings.findChildViewById(rootView, id);
      if (rowTraceDistanceText == null) {
        break missingId;
      }

      id = R.id.row_trace_name_text;
      TextView rowTraceNameText = ViewBindings.findChildViewById(rootView, id);
      if (rowTraceNameText == null) {
        break missingId;
      }

      id = R.id.row_trace_visible_button;
      // ImageButton is required here; a plain ImageView under this id would throw
      // ClassCastException on assignment.
      ImageButton rowTraceVisibleButton = ViewBindings.findChildViewById(rootView, id);
      if (rowTraceVisibleButton == null) {
        break missingId;
      }

      // The root view itself must be a ConstraintLayout for this cast to succeed.
      return new RowTraceBinding((ConstraintLayout) rootView, cbSelectRow, ivDivider,
          rowTraceDistanceText, rowTraceNameText, rowTraceVisibleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
