/*
 * Holds the views of the shop fragment's layout so callers reach them without lookups. Both
 * inflate methods build the layout and hand its root to bind. bind finds the web view, the
 * progress bar and the load-failed cover by id, and throws an exception naming the first one that
 * is absent. The cover is wrapped in its own StoreLayoutLoadFailedBinding. getRoot and
 * getRootLayout return the same FrameLayout.
 */
package com.lanmenix.iot.store.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.store.R;
import com.lanmenix.link.store.widgets.MyBridgeWebView;

/**
 * Binding for fragment_shop (the shop web page): web view, progress bar and the load-failed cover.
 */
public final class FragmentShopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MyBridgeWebView webView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final StoreLayoutLoadFailedBinding loadFailedBinding;

  private FragmentShopBinding(@NonNull FrameLayout rootView, @NonNull MyBridgeWebView webView,
      @NonNull ProgressBar progressBar, @NonNull StoreLayoutLoadFailedBinding loadFailedBinding) {
    this.rootView = rootView;
    this.webView = webView;
    this.progressBar = progressBar;
    this.loadFailedBinding = loadFailedBinding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching is
    // left to addView, so the view returned is the layout root itself, not the parent.
    View root = inflater.inflate(R.layout.fragment_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was missing.
    int id;
    missingId: {
      id = R.id.webView;
      MyBridgeWebView webView = (MyBridgeWebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.layout_load_failed;
      View loadFailed = rootView.findViewById(id);
      if (loadFailed == null) {
        break missingId;
      }

      // The inflated root must be a FrameLayout, or this cast fails.
      return new FragmentShopBinding((FrameLayout) rootView, webView, progressBar,
          StoreLayoutLoadFailedBinding.bind(loadFailed));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
