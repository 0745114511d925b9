/*
 * Wraps the about tab's layout, whose root is itself a WebView, and offers inflate and bind
 * factories that build the wrapper.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welrovel.loisto.R;

public final class TabAboutBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView fragmentAboutWebView;

  private TabAboutBinding(@NonNull WebView rootView,
      @NonNull WebView fragmentAboutWebView) {
    this.rootView = rootView;
    this.fragmentAboutWebView = fragmentAboutWebView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the new root itself rather than the parent; it is then
    // added by hand. A true attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.tab_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabAboutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the WebView, so getRoot() and fragmentAboutWebView return the same object. A
    // root of any other type throws ClassCastException.
    WebView fragmentAboutWebView = (WebView) rootView;

    return new TabAboutBinding((WebView) rootView, fragmentAboutWebView);
  }
}
