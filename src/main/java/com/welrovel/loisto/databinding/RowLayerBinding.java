/*
 * Holds the row_layer layout's RelativeLayout root and its two controls, a switch and a name
 * label, as typed fields. Each inflate overload inflates the row detached and then runs bind. bind
 * finds both children by id and throws as soon as one is missing.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;

public final class RowLayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat layerEnabledSwitch;

  @NonNull
  public final TextView layerNameTextField;

  private RowLayerBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat layerEnabledSwitch, @NonNull TextView layerNameTextField) {
    this.rootView = rootView;
    this.layerEnabledSwitch = layerEnabledSwitch;
    this.layerNameTextField = layerNameTextField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated row gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call because attaching there would return the parent instead
    // of the row; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.row_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // If the switch is missing, the name label is never looked up and the error reports the
      // switch's id.
      id = R.id.layerEnabledSwitch;
      SwitchCompat layerEnabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layerEnabledSwitch == null) {
        break missingId;
      }

      id = R.id.layerNameTextField;
      TextView layerNameTextField = ViewBindings.findChildViewById(rootView, id);
      if (layerNameTextField == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new RowLayerBinding((RelativeLayout) rootView, layerEnabledSwitch, layerNameTextField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
