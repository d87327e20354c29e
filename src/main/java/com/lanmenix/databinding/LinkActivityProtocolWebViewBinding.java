/*
 * Binds the link_activity_protocol_web_view tree: a LinearLayout root holding a progress bar, a
 * TitleView, a DetailEmptyView and an HttpsWebView. inflate builds the tree and passes it to bind.
 * bind looks up the four children in a fixed order and builds the binding only when all are
 * present. The first one missing is named in the thrown exception.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.common.widgets.HttpsWebView;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LinkActivityProtocolWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found by id titleLayout; the view there must be a TitleView or the assignment in bind fails
   * with ClassCastException.
   */
  @NonNull
  public final TitleView titleView;

  /**
   * Found by id view_empty and typed as DetailEmptyView.
   */
  @NonNull
  public final DetailEmptyView emptyView;

  /**
   * Found by id web_view, the last lookup; typed as HttpsWebView.
   */
  @NonNull
  public final HttpsWebView webView;

  /**
   * Private; only bind builds instances, after all four views are confirmed.
   */
  private LinkActivityProtocolWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TitleView titleView,
      @NonNull DetailEmptyView emptyView, @NonNull HttpsWebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.emptyView = emptyView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkActivityProtocolWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkActivityProtocolWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.link_activity_protocol_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkActivityProtocolWebViewBinding bind(@NonNull View rootView) {
    int id;
    // Order is progressbar, titleLayout, view_empty, web_view. Example: with the progress bar and
    // title found but view_empty missing, id is R.id.view_empty and web_view is never searched.
    missingId: {
      id = R.id.progressbar;
      ProgressBar progressBar = rootView.findViewById(R.id.progressbar);
      if (progressBar != null) {
        id = R.id.titleLayout;
        TitleView titleView = rootView.findViewById(R.id.titleLayout);
        if (titleView != null) {
          id = R.id.view_empty;
          DetailEmptyView emptyView = rootView.findViewById(R.id.view_empty);
          if (emptyView != null) {
            id = R.id.web_view;
            HttpsWebView webView = rootView.findViewById(R.id.web_view);
            if (webView != null) {
              // The LinearLayout cast of the root comes after all four lookups, so missing
              // children are reported first.
              return new LinkActivityProtocolWebViewBinding((LinearLayout) rootView, progressBar,
                  titleView, emptyView, webView);
            }
          }
        }
      }
      break missingId;
    }
    // Converts the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
