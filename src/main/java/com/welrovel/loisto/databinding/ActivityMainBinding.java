/*
 * Holds typed references to the views of the activity_main layout, so callers can reach them
 * without repeated id lookups. Callers get an instance from inflate, which inflates the layout and
 * passes its root to bind, or they call bind directly on a root that is already inflated. bind
 * checks each required child id in a fixed order. It then either builds the holder through the
 * private constructor or throws at the first id it cannot find. The root serves twice: as the
 * value of getRoot and as the activityMain field.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.loisto.R;
import com.roughike.bottombar.BottomBar;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as activityMain, because bind passes the root view
   * for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityMain;

  @NonNull
  public final FrameLayout activityMainHarbourContainer;

  @NonNull
  public final FrameLayout activityMainPoiContainer;

  @NonNull
  public final BottomBar bottomBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final Guideline guidelineCenterY;

  @NonNull
  public final FrameLayout mapFragmentContainer;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final ConstraintLayout shareTutorialContainer;

  @NonNull
  public final Button tutorialSkipButton;

  @NonNull
  public final Button tutorialStartButton;

  /**
   * Private, so bind is the only way to build an instance, and each reference it receives has
   * already been checked as non-null.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout activityMain,
      @NonNull FrameLayout activityMainHarbourContainer,
      @NonNull FrameLayout activityMainPoiContainer, @NonNull BottomBar bottomBar,
      @NonNull FrameLayout fragmentContainer, @NonNull Guideline guidelineCenterY,
      @NonNull FrameLayout mapFragmentContainer, @NonNull FrameLayout overlayContainer,
      @NonNull ConstraintLayout shareTutorialContainer, @NonNull Button tutorialSkipButton,
      @NonNull Button tutorialStartButton) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.activityMainHarbourContainer = activityMainHarbourContainer;
    this.activityMainPoiContainer = activityMainPoiContainer;
    this.bottomBar = bottomBar;
    this.fragmentContainer = fragmentContainer;
    this.guidelineCenterY = guidelineCenterY;
    this.mapFragmentContainer = mapFragmentContainer;
    this.overlayContainer = overlayContainer;
    this.shareTutorialContainer = shareTutorialContainer;
    this.tutorialSkipButton = tutorialSkipButton;
    this.tutorialStartButton = tutorialStartButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build the root's layout parameters. Passing false
    // stops the inflater from attaching the root itself, so attachment is decided by the flag
    // below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // With a null parent this call throws NullPointerException, so attachToParent true requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // Breaking out of this labelled block skips the constructor call and lands on the throw below,
    // with id still holding the lookup that failed.
    missingId: {
      // No lookup is needed here because the root is its own entry; the cast throws
      // ClassCastException if the layout's root is not a FrameLayout.
      FrameLayout activityMain = (FrameLayout) rootView;

      id = R.id.activity_main_harbour_container;
      // findChildViewById returns whatever type the variable asks for. A view that has this id but
      // a different class therefore fails with ClassCastException on this assignment instead of
      // yielding null.
      FrameLayout activityMainHarbourContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityMainHarbourContainer == null) {
        break missingId;
      }

      id = R.id.activity_main_poi_container;
      FrameLayout activityMainPoiContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityMainPoiContainer == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      BottomBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // A Guideline is a ConstraintLayout helper that draws nothing, yet it is required here like
      // every other child.
      id = R.id.guideline_centerY;
      Guideline guidelineCenterY = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenterY == null) {
        break missingId;
      }

      id = R.id.map_fragment_container;
      FrameLayout mapFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapFragmentContainer == null) {
        break missingId;
      }

      id = R.id.overlay_container;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.share_tutorial_container;
      ConstraintLayout shareTutorialContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareTutorialContainer == null) {
        break missingId;
      }

      id = R.id.tutorial_skip_button;
      Button tutorialSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (tutorialSkipButton == null) {
        break missingId;
      }

      id = R.id.tutorial_start_button;
      Button tutorialStartButton = ViewBindings.findChildViewById(rootView, id);
      if (tutorialStartButton == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, activityMain,
          activityMainHarbourContainer, activityMainPoiContainer, bottomBar, fragmentContainer,
          guidelineCenterY, mapFragmentContainer, overlayContainer, shareTutorialContainer,
          tutorialSkipButton, tutorialStartButton);
    }
    // getResourceName turns the numeric id into its full resource name so the message names the
    // view; for example, if only the bottom bar is absent, the name ends in id/bottom_bar.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view therefore fails at bind time rather than later, when one
    // of the non-null fields is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
