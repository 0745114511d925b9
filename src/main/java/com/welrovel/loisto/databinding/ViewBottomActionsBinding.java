/*
 * Holds typed references into the bottom action bar layout: its root LinearLayout, the discard,
 * reverse, save and start button layouts, and the discard label. inflate loads view_bottom_actions
 * and passes the root to bind, which looks up each child by id and either builds the holder or
 * throws for the first child it cannot find.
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

public final class ViewBottomActionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout viewBottomActionsLayout;

    @NonNull
    public final LinearLayout viewBottomDiscardButton;

    @NonNull
    public final TextView viewBottomDiscardButtonText;

    @NonNull
    public final LinearLayout viewBottomReverseButton;

    @NonNull
    public final LinearLayout viewBottomSaveButton;

    @NonNull
    public final LinearLayout viewBottomStartButton;

    private ViewBottomActionsBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout viewBottomActionsLayout,
            @NonNull LinearLayout viewBottomDiscardButton,
            @NonNull TextView viewBottomDiscardButtonText,
            @NonNull LinearLayout viewBottomReverseButton,
            @NonNull LinearLayout viewBottomSaveButton,
            @NonNull LinearLayout viewBottomStartButton) {
        this.rootView = rootView;
        this.viewBottomActionsLayout = viewBottomActionsLayout;
        this.viewBottomDiscardButton = viewBottomDiscardButton;
        this.viewBottomDiscardButtonText = viewBottomDiscardButtonText;
        this.viewBottomReverseButton = viewBottomReverseButton;
        this.viewBottomSaveButton = viewBottomSaveButton;
        this.viewBottomStartButton = viewBottomStartButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBottomActionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the layout parameters from the XML
        // are not resolved against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBottomActionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and then added by hand when asked; if attachToParent is
        // true while parent is null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.view_bottom_actions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBottomActionsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // Each break leaves this labelled block with id holding the failed lookup; reaching the
        // return means every child was found.
        missingId: {
            // The root is cast without a check, so a root that is not a LinearLayout throws
            // ClassCastException.
            LinearLayout viewBottomActionsLayout = (LinearLayout) rootView;

            id = R.id.view_bottom_discard_button;
            // The search runs below the root; a null result ends the block.
            LinearLayout viewBottomDiscardButton = ViewBindings.findChildViewById(rootView, id);
            if (viewBottomDiscardButton == null) {
                break missingId;
            }

            id = R.id.view_bottom_discard_button_text;
            TextView viewBottomDiscardButtonText = ViewBindings.findChildViewById(rootView, id);
            if (viewBottomDiscardButtonText == null) {
                break missingId;
            }

            id = R.id.view_bottom_reverse_button;
            LinearLayout viewBottomReverseButton = ViewBindings.findChildViewById(rootView, id);
            if (viewBottomReverseButton == null) {
                break missingId;
            }

            id = R.id.view_bottom_save_button;
            LinearLayout viewBottomSaveButton = ViewBindings.findChildViewById(rootView, id);
            if (viewBottomSaveButton == null) {
                break missingId;
            }

            id = R.id.view_bottom_start_button;
            LinearLayout viewBottomStartButton = ViewBindings.findChildViewById(rootView, id);
            if (viewBottomStartButton == null) {
                break missingId;
            }

            return new ViewBottomActionsBinding((LinearLayout) rootView, viewBottomActionsLayout,
                    viewBottomDiscardButton, viewBottomDiscardButtonText, viewBottomReverseButton,
                    viewBottomSaveButton, viewBottomStartButton);
        }
        // getResourceName turns the numeric id into its full resource name, which makes the error
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
