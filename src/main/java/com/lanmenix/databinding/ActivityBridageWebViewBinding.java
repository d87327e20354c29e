/*
 * Binds the bridge web view screen. inflate builds R.layout.activity_bridage_web_view, then bind
 * finds the BridgeWebView, a reload container, a progress bar and two RelativeLayouts by id. It
 * passes them with the root to the private constructor. Any missing id stops binding with a
 * NullPointerException that names that id.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rm.base.jsbridge.BridgeWebView;
import com.lanmenix.R;

public final class ActivityBridageWebViewBinding implements ViewBinding {
  /**
   * LinearLayout root shared by getRoot and getRootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BridgeWebView bridgeWebView;

  @NonNull
  public final LinearLayout layoutReload;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlLogin;

  /**
   * rlLogn and rlLogin are separate views with separate ids, and bind requires both to be present.
   */
  @NonNull
  public final RelativeLayout rlLogn;

  private ActivityBridageWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull BridgeWebView bridgeWebView, @NonNull LinearLayout layoutReload,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlLogin,
      @NonNull RelativeLayout rlLogn) {
    this.rootView = rootView;
    this.bridgeWebView = bridgeWebView;
    this.layoutReload = layoutReload;
    this.progressBar = progressBar;
    this.rlLogin = rlLogin;
    this.rlLogn = rlLogn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityBridageWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBridageWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached; when attachToParent is true it is added to parent by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bridage_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBridageWebViewBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing, and Bridge_web_view is
      // checked first.
      id = R.id.Bridge_web_view;
      BridgeWebView bridgeWebView = rootView.findViewById(R.id.Bridge_web_view);
      if (bridgeWebView == null) {
        break missingId;
      }

      id = R.id.layout_reload;
      LinearLayout layoutReload = rootView.findViewById(R.id.layout_reload);
      if (layoutReload == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressBar = rootView.findViewById(R.id.progressbar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlLogin;
      RelativeLayout rlLogin = rootView.findViewById(R.id.rlLogin);
      if (rlLogin == null) {
        break missingId;
      }

      id = R.id.rlLogn;
      RelativeLayout rlLogn = rootView.findViewById(R.id.rlLogn);
      if (rlLogn == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the cast assumes a LinearLayout
      // root.
      return new ActivityBridageWebViewBinding((LinearLayout) rootView, bridgeWebView, layoutReload,
          progressBar, rlLogin, rlLogn);
    }
    // id always holds the lookup that just failed, and getResourceName turns it into a name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
