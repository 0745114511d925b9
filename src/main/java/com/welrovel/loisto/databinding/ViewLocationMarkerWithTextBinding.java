/*
 * Gives typed access to the views of the view_location_marker_with_text layout. inflate builds the
 * view tree from that layout and passes its root to bind. bind looks up the image and the two text
 * views by ID and stores them with the root FrameLayout, so callers never search the tree again.
 * If any child is missing, bind throws rather than returning a partly filled binding.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;

public final class ViewLocationMarkerWithTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView viewLocationMarkerImage;

  @NonNull
  public final TextView viewLocationMarkerOneSymbolText;

  @NonNull
  public final TextView viewLocationMarkerTwoSymbolsText;

  private ViewLocationMarkerWithTextBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView viewLocationMarkerImage,
      @NonNull TextView viewLocationMarkerOneSymbolText,
      @NonNull TextView viewLocationMarkerTwoSymbolsText) {
    this.rootView = rootView;
    this.viewLocationMarkerImage = viewLocationMarkerImage;
    this.viewLocationMarkerOneSymbolText = viewLocationMarkerOneSymbolText;
    this.viewLocationMarkerTwoSymbolsText = viewLocationMarkerTwoSymbolsText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLocationMarkerWithTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root gets no layout params from a parent
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLocationMarkerWithTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and the root is added by hand below, so bind always
    // receives the inflated root and not the parent. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.view_location_marker_with_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLocationMarkerWithTextBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump past the return with id still holding the ID
    // that was not found. Lookups run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.view_location_marker_image;
      ImageView viewLocationMarkerImage = ViewBindings.findChildViewById(rootView, id);
      if (viewLocationMarkerImage == null) {
        break missingId;
      }

      id = R.id.view_location_marker_one_symbol_text;
      TextView viewLocationMarkerOneSymbolText = ViewBindings.findChildViewById(rootView, id);
      if (viewLocationMarkerOneSymbolText == null) {
        break missingId;
      }

      id = R.id.view_location_marker_two_symbols_text;
      TextView viewLocationMarkerTwoSymbolsText = ViewBindings.findChildViewById(rootView, id);
      if (viewLocationMarkerTwoSymbolsText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ViewLocationMarkerWithTextBinding((FrameLayout) rootView,
          viewLocationMarkerImage, viewLocationMarkerOneSymbolText,
          viewLocationMarkerTwoSymbolsText);
    }
    // getResourceName turns the numeric ID into its resource name for the message. For example, a
    // missing image view reports the name of R.id.view_location_marker_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
