/*
 * Wraps the inflated activity_web_view layout, exposing its LinearLayout root and six child views:
 * two LinearLayouts, a ProgressBar, two RelativeLayouts and an HttpsWebView. Both inflate
 * overloads inflate without attaching, add the root to parent when asked, then call bind. bind
 * resolves the six ids in order and throws, naming the first one it cannot find, so a built
 * binding holds every view.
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

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.HttpsWebView;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutReload;

  /**
   * Found through R.id.progressbar, whose spelling does not match this field's name.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlLogin;

  @NonNull
  public final RelativeLayout rlLogn;

  @NonNull
  public final HttpsWebView webView;

  @NonNull
  public final LinearLayout webViewTitle;

  private ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutReload,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlLogin,
      @NonNull RelativeLayout rlLogn, @NonNull HttpsWebView webView,
      @NonNull LinearLayout webViewTitle) {
    this.rootView = rootView;
    this.layoutReload = layoutReload;
    this.progressBar = progressBar;
    this.rlLogin = rlLogin;
    this.rlLogn = rlLogn;
    this.webView = webView;
    this.webViewTitle = webViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if rlLogn is absent, layout_reload, progressbar and rlLogin are found, id becomes
   * R.id.rlLogn, the null lookup breaks out, and web_view and web_view_title are never searched.
   */
  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.layout_reload;
      LinearLayout layoutReload = rootView.findViewById(id);
      if (layoutReload == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlLogin;
      RelativeLayout rlLogin = rootView.findViewById(id);
      if (rlLogin == null) {
        break missingId;
      }

      id = R.id.rlLogn;
      RelativeLayout rlLogn = rootView.findViewById(id);
      if (rlLogn == null) {
        break missingId;
      }

      id = R.id.web_view;
      // Assignment casts the found view to HttpsWebView, so a view of another class under web_view
      // throws ClassCastException rather than reporting a missing id.
      HttpsWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_title;
      LinearLayout webViewTitle = rootView.findViewById(id);
      if (webViewTitle == null) {
        break missingId;
      }

      return new ActivityWebViewBinding((LinearLayout) rootView, layoutReload, progressBar, rlLogin,
          rlLogn, webView, webViewTitle);
    }
    // Reached only by break; id still holds the failed lookup, which is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
