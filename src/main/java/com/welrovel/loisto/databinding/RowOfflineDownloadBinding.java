/*
 * Binds the row_offline_download layout, exposing its name and description labels and its download
 * and delete buttons. It also exposes the in-progress container with its progress text, and the
 * right-hand container. Fields include nested containers as well as leaf views, so a caller can
 * reach a whole group as one view. Both inflate overloads funnel into bind, which resolves all
 * seven children by id, in order, and throws on the first one that is absent.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;

public final class RowOfflineDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button rowDeleteButton;

  @NonNull
  public final Button rowDownloadButton;

  @NonNull
  public final TextView rowDownloadDescription;

  @NonNull
  public final LinearLayout rowDownloadInProgressLayout;

  @NonNull
  public final TextView rowDownloadName;

  @NonNull
  public final TextView rowDownloadProgressTextView;

  @NonNull
  public final RelativeLayout rowDownloadRightLayout;

  /**
   * Private, so a binding never exists with a null field; bind supplies all seven views.
   */
  private RowOfflineDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull Button rowDeleteButton, @NonNull Button rowDownloadButton,
      @NonNull TextView rowDownloadDescription,
      @NonNull LinearLayout rowDownloadInProgressLayout, @NonNull TextView rowDownloadName,
      @NonNull TextView rowDownloadProgressTextView,
      @NonNull RelativeLayout rowDownloadRightLayout) {
    this.rootView = rootView;
    this.rowDeleteButton = rowDeleteButton;
    this.rowDownloadButton = rowDownloadButton;
    this.rowDownloadDescription = rowDownloadDescription;
    this.rowDownloadInProgressLayout = rowDownloadInProgressLayout;
    this.rowDownloadName = rowDownloadName;
    this.rowDownloadProgressTextView = rowDownloadProgressTextView;
    this.rowDownloadRightLayout = rowDownloadRightLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOfflineDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row unattached and without parent layout params; a container that later adds it
    // through addView generates default params for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOfflineDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, because attaching there would make inflate return the parent; the
    // row is added explicitly only when attachToParent is true.
    View root = inflater.inflate(R.layout.row_offline_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOfflineDownloadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Order matters only for the error: if the delete button is present but both download views
      // are absent, the message names row_download_button.
      id = R.id.row_delete_button;
      Button rowDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (rowDeleteButton == null) {
        break missingId;
      }

      id = R.id.row_download_button;
      Button rowDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (rowDownloadButton == null) {
        break missingId;
      }

      id = R.id.row_download_description;
      TextView rowDownloadDescription = ViewBindings.findChildViewById(rootView, id);
      if (rowDownloadDescription == null) {
        break missingId;
      }

      id = R.id.row_download_in_progress_layout;
      // findChildViewById returns the view cast to the variable's type, so a view of another class
      // under this id throws ClassCastException instead of returning null.
      LinearLayout rowDownloadInProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowDownloadInProgressLayout == null) {
        break missingId;
      }

      id = R.id.row_download_name;
      TextView rowDownloadName = ViewBindings.findChildViewById(rootView, id);
      if (rowDownloadName == null) {
        break missingId;
      }

      id = R.id.row_download_progress_text_view;
      TextView rowDownloadProgressTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowDownloadProgressTextView == null) {
        break missingId;
      }

      id = R.id.row_download_right_layout;
      RelativeLayout rowDownloadRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowDownloadRightLayout == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded; the root must itself be a LinearLayout.
      return new RowOfflineDownloadBinding((LinearLayout) rootView, rowDeleteButton,
          rowDownloadButton, rowDownloadDescription, rowDownloadInProgressLayout, rowDownloadName,
          rowDownloadProgressTextView, rowDownloadRightLayout);
    }
    // Converts the last assigned id, the one whose lookup failed, into its resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
