/*
 * Binds the fragment_harbour_fullscreen_dialog layout, whose LinearLayout root holds a tab strip,
 * a ViewPager2, a close image and a name text. inflate creates the view tree and passes its root
 * to bind. bind finds the four children by id in order, then either builds the holder through the
 * private constructor or throws with the resource name of the first absent id. getRoot returns the
 * root stored at bind time.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.welrovel.loisto.R;

public final class FragmentHarbourFullscreenDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The tab layout and the pager below are exposed as separate fields; this class makes no
   * connection between them.
   */
  @NonNull
  public final TabLayout fragmentHarboursCardTabLayout;

  @NonNull
  public final ViewPager2 fragmentHarboursCardViewpager;

  @NonNull
  public final ImageView fragmentViewPagerClose;

  @NonNull
  public final TextView viewHarbourNameText;

  private FragmentHarbourFullscreenDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout fragmentHarboursCardTabLayout,
      @NonNull ViewPager2 fragmentHarboursCardViewpager,
      @NonNull ImageView fragmentViewPagerClose, @NonNull TextView viewHarbourNameText) {
    this.rootView = rootView;
    this.fragmentHarboursCardTabLayout = fragmentHarboursCardTabLayout;
    this.fragmentHarboursCardViewpager = fragmentHarboursCardViewpager;
    this.fragmentViewPagerClose = fragmentViewPagerClose;
    this.viewHarbourNameText = viewHarbourNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHarbourFullscreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater call never attaches the root. If attachToParent is true, parent must be non-null,
   * or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentHarbourFullscreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_harbour_fullscreen_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHarbourFullscreenDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by id.
    int id;
    // Any failed lookup leaves this block with id set to that lookup and skips the constructor
    // call.
    missingId: {
      id = R.id.fragment_harbours_card_tab_layout;
      TabLayout fragmentHarboursCardTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHarboursCardTabLayout == null) {
        break missingId;
      }

      id = R.id.fragment_harbours_card_viewpager;
      ViewPager2 fragmentHarboursCardViewpager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHarboursCardViewpager == null) {
        break missingId;
      }

      id = R.id.fragment_view_pager_close;
      ImageView fragmentViewPagerClose = ViewBindings.findChildViewById(rootView, id);
      if (fragmentViewPagerClose == null) {
        break missingId;
      }

      id = R.id.view_harbour_name_text;
      TextView viewHarbourNameText = ViewBindings.findChildViewById(rootView, id);
      if (viewHarbourNameText == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout happens after all four lookups, so a wrong root type
      // surfaces as ClassCastException only when every child exists.
      return new FragmentHarbourFullscreenDialogBinding((LinearLayout) rootView,
          fragmentHarboursCardTabLayout, fragmentHarboursCardViewpager, fragmentViewPagerClose,
          viewHarbourNameText);
    }
    // For example, if only the pager is absent, id holds R.id.fragment_harbours_card_viewpager,
    // and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
