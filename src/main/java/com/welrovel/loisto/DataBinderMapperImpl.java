/*
 * Turns a layout resource id and the tag on its root view into the matching generated binding
 * object for seven layouts. A layout id is first converted to a private index from 1 to 7 through
 * a SparseIntArray. The switch then checks the view tag against the one expected string for that
 * layout. getLayoutId does the reverse lookup, from tag string to layout id, and
 * convertBrIdToString turns BR numbers into variable names. collectDependencies adds the base
 * adapters mapper from the data binding library next to this one.
 */
package com.welrovel.loisto;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovel.loisto.databinding.FragmentImageBindingImpl;
import com.welrovel.loisto.databinding.OnboardingFragmentBindingImpl;
import com.welrovel.loisto.databinding.OnboardingPageFragmentBindingImpl;
import com.welrovel.loisto.databinding.OnboardingSubscribeFragmentBindingImpl;
import com.welrovel.loisto.databinding.ShareActivityBindingImpl;
import com.welrovel.loisto.databinding.VesselCardItemViewBindingImpl;
import com.welrovel.loisto.databinding.VesselCardViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTIMAGE = 1;

  private static final int LAYOUT_ONBOARDINGFRAGMENT = 2;

  private static final int LAYOUT_ONBOARDINGPAGEFRAGMENT = 3;

  private static final int LAYOUT_ONBOARDINGSUBSCRIBEFRAGMENT = 4;

  private static final int LAYOUT_SHAREACTIVITY = 5;

  private static final int LAYOUT_VESSELCARDITEMVIEW = 6;

  private static final int LAYOUT_VESSELCARDVIEW = 7;

  /**
   * Keyed by R.layout id and valued by the private constants 1 to 7. The capacity of 7 matches the
   * seven put calls below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image, LAYOUT_FRAGMENTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_fragment, LAYOUT_ONBOARDINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_page_fragment, LAYOUT_ONBOARDINGPAGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_subscribe_fragment, LAYOUT_ONBOARDINGSUBSCRIBEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_activity, LAYOUT_SHAREACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vessel_card_item_view, LAYOUT_VESSELCARDITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vessel_card_view, LAYOUT_VESSELCARDVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, and every private constant is at least 1. So
    // 0 means this mapper does not handle the layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Precondition: the root view must already carry its layout tag, or binding fails here
      // before any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag of its layout, ending in _0. For example, an
      // R.layout.share_activity view tagged "layout/share_activity_0" yields
      // ShareActivityBindingImpl, and any other tag throws IllegalArgumentException naming the tag
      // received.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTIMAGE: {
          if ("layout/fragment_image_0".equals(tag)) {
            return new FragmentImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGFRAGMENT: {
          if ("layout/onboarding_fragment_0".equals(tag)) {
            return new OnboardingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGPAGEFRAGMENT: {
          if ("layout/onboarding_page_fragment_0".equals(tag)) {
            return new OnboardingPageFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_page_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGSUBSCRIBEFRAGMENT: {
          if ("layout/onboarding_subscribe_fragment_0".equals(tag)) {
            return new OnboardingSubscribeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_subscribe_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREACTIVITY: {
          if ("layout/share_activity_0".equals(tag)) {
            return new ShareActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VESSELCARDITEMVIEW: {
          if ("layout/vessel_card_item_view_0".equals(tag)) {
            return new VesselCardItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vessel_card_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_VESSELCARDVIEW: {
          if ("layout/vessel_card_view_0".equals(tag)) {
            return new VesselCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vessel_card_view is invalid. Received: " + tag);
        }
      }
    }
    // Unknown layout ids return null rather than throwing.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout only views[0] must have a tag. No layout has a case here, so every path
      // ends either in null or in the missing-tag exception.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same as an unknown tag, so 0 means no layout.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, so the value is checked before unboxing to
    // avoid a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 12.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * The numbers match the BR constants one to one.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "handler");
      sKeys.put(2, "image");
      sKeys.put(3, "key");
      sKeys.put(4, "loading");
      sKeys.put(5, "model");
      sKeys.put(6, "text");
      sKeys.put(7, "title");
      sKeys.put(8, "value");
      sKeys.put(9, "valueBadgeIcon");
      sKeys.put(10, "valueBadgeVisibility");
      sKeys.put(11, "valueTextColor");
      sKeys.put(12, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The inverse of the tag checks in getDataBinder: each tag string maps to its R.layout id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/fragment_image_0", R.layout.fragment_image);
      sKeys.put("layout/onboarding_fragment_0", R.layout.onboarding_fragment);
      sKeys.put("layout/onboarding_page_fragment_0", R.layout.onboarding_page_fragment);
      sKeys.put("layout/onboarding_subscribe_fragment_0", R.layout.onboarding_subscribe_fragment);
      sKeys.put("layout/share_activity_0", R.layout.share_activity);
      sKeys.put("layout/vessel_card_item_view_0", R.layout.vessel_card_item_view);
      sKeys.put("layout/vessel_card_view_0", R.layout.vessel_card_view);
    }
  }
}
