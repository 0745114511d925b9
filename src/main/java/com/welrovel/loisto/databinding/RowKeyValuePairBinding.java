/*
 * Wraps the row_key_value_pair layout so callers reach its key and value text views through typed
 * fields instead of repeated id lookups. Both inflate overloads end in bind, and bind also accepts
 * a view inflated elsewhere. Because bind resolves each child once, code that keeps this object
 * can refill both texts without searching the view tree again.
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

public final class RowKeyValuePairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowKeyTextView;

  @NonNull
  public final TextView rowValueTextView;

  /**
   * Private, so every instance comes from bind after each required view has been found.
   */
  private RowKeyValuePairBinding(@NonNull LinearLayout rootView, @NonNull TextView rowKeyTextView,
      @NonNull TextView rowValueTextView) {
    this.rootView = rootView;
    this.rowKeyTextView = rowKeyTextView;
    this.rowValueTextView = rowValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowKeyValuePairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowKeyValuePairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params; adding the row separately below keeps the row
    // itself, not the parent, as the view handed to bind.
    View root = inflater.inflate(R.layout.row_key_value_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowKeyValuePairBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Ids are checked in field order, so with both views absent the error names the key view.
      id = R.id.rowKeyTextView;
      TextView rowKeyTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowKeyTextView == null) {
        break missingId;
      }

      id = R.id.rowValueTextView;
      TextView rowValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowValueTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new RowKeyValuePairBinding((LinearLayout) rootView, rowKeyTextView, rowValueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
