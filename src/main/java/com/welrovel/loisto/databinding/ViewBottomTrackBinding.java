/*
 * Binds the track bottom-sheet layout, a LinearLayout root with nine required children. They cover
 * a close button, creation time, length in distance and time, an editable name, and save, delete
 * and discard controls. inflate builds the tree and passes it to bind. bind looks up each child by
 * ID in a fixed order and breaks to an error at the first missing one. Otherwise it returns an
 * immutable holder of all the views.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;

public final class ViewBottomTrackBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a LinearLayout. No public field refers to the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView trackCreationTimeView;

  /**
   * Bound as a LinearLayout, not a Button, so any later code that uses it must treat it as a
   * layout.
   */
  @NonNull
  public final LinearLayout trackDeleteButton;

  @NonNull
  public final LinearLayout trackDiscardButton;

  @NonNull
  public final TextView trackLengthDistanceView;

  @NonNull
  public final TextView trackLengthTimeView;

  @NonNull
  public final EditText trackNameEditTextView;

  @NonNull
  public final LinearLayout trackSave;

  @NonNull
  public final TextView viewBottomDiscardButtonText;

  /**
   * Private, so bind is the only source of instances, and it passes only views it has checked.
   */
  private ViewBottomTrackBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton closeButton, @NonNull TextView trackCreationTimeView,
      @NonNull LinearLayout trackDeleteButton, @NonNull LinearLayout trackDiscardButton,
      @NonNull TextView trackLengthDistanceView, @NonNull TextView trackLengthTimeView,
      @NonNull EditText trackNameEditTextView, @NonNull LinearLayout trackSave,
      @NonNull TextView viewBottomDiscardButtonText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.trackCreationTimeView = trackCreationTimeView;
    this.trackDeleteButton = trackDeleteButton;
    this.trackDiscardButton = trackDiscardButton;
    this.trackLengthDistanceView = trackLengthDistanceView;
    this.trackLengthTimeView = trackLengthTimeView;
    this.trackNameEditTextView = trackNameEditTextView;
    this.trackSave = trackSave;
    this.viewBottomDiscardButtonText = viewBottomDiscardButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it. With false, the
   * root keeps layout params from parent but is left for the caller to attach.
   */
  @NonNull
  public static ViewBottomTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bottom_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomTrackBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed check breaks out of this labelled block with id set to the ID just tried. The error
    // code after the block reads that ID, and the later lookups do not run.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.trackCreationTimeView;
      TextView trackCreationTimeView = ViewBindings.findChildViewById(rootView, id);
      if (trackCreationTimeView == null) {
        break missingId;
      }

      id = R.id.trackDeleteButton;
      LinearLayout trackDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (trackDeleteButton == null) {
        break missingId;
      }

      // Example: if the discard button is absent, the first three checks pass and the block breaks
      // with id set to R.id.trackDiscardButton. The message then ends in id/trackDiscardButton.
      id = R.id.trackDiscardButton;
      LinearLayout trackDiscardButton = ViewBindings.findChildViewById(rootView, id);
      if (trackDiscardButton == null) {
        break missingId;
      }

      id = R.id.trackLengthDistanceView;
      TextView trackLengthDistanceView = ViewBindings.findChildViewById(rootView, id);
      if (trackLengthDistanceView == null) {
        break missingId;
      }

      id = R.id.trackLengthTimeView;
      TextView trackLengthTimeView = ViewBindings.findChildViewById(rootView, id);
      if (trackLengthTimeView == null) {
        break missingId;
      }

      id = R.id.trackNameEditTextView;
      EditText trackNameEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (trackNameEditTextView == null) {
        break missingId;
      }

      id = R.id.trackSave;
      LinearLayout trackSave = ViewBindings.findChildViewById(rootView, id);
      if (trackSave == null) {
        break missingId;
      }

      id = R.id.view_bottom_discard_button_text;
      TextView viewBottomDiscardButtonText = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomDiscardButtonText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ViewBottomTrackBinding((LinearLayout) rootView, closeButton,
          trackCreationTimeView, trackDeleteButton, trackDiscardButton, trackLengthDistanceView,
          trackLengthTimeView, trackNameEditTextView, trackSave, viewBottomDiscardButtonText);
    }
    // getResourceName yields the package:type/entry name of the ID left in id by the failed check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
