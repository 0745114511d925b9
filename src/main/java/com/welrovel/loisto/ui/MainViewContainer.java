/*
 * Interface a host implements so callers can animate the harbour and POI cards and reach its
 * harbour container and bottom bar.
 */
package com.welrovel.loisto.ui;

import android.widget.FrameLayout;

import com.roughike.bottombar.BottomBar;

interface MainViewContainer {
  void showHarbourCardAnimated();

  void hideHarbourCardAnimated(Runnable runnable);

  void showPoiCardAnimated();

  void hidePoiCardAnimated(Runnable runnable);

  FrameLayout getHarbourContainer();

  BottomBar getBottomBar();
}
