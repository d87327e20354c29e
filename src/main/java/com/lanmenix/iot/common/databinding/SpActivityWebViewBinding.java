/*
 * Binds the sp_activity_web_view layout, a LinearLayout containing a ProgressBar, a TitleView, a
 * DetailEmptyView and an HttpsWebView. Both inflate overloads end in bind, which requires all four
 * children and returns them with the root as one immutable holder.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.common.widgets.HttpsWebView;
import com.lanmenix.iot.common.widgets.TitleView;

public final class SpActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final DetailEmptyView emptyView;

  /**
   * Because this field is declared as HttpsWebView, the web_view lookup relies on the view in the
   * layout being that class or a subclass. Otherwise the assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final HttpsWebView webView;

  private SpActivityWebViewBinding(@NonNull LinearLayout rootLayout,
      @NonNull ProgressBar progressBar, @NonNull TitleView titleView,
      @NonNull DetailEmptyView emptyView, @NonNull HttpsWebView webView) {
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.emptyView = emptyView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static SpActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching is done by the explicit
    // addView, so bind runs on the same tree in both cases.
    View root = inflater.inflate(R.layout.sp_activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpActivityWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is progressbar, titleLayout, view_empty, web_view. id is reassigned before
      // each search, so a failure reports the right name.
      id = R.id.progressbar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.view_empty;
      DetailEmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.web_view;
      HttpsWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the root cast expects a
      // LinearLayout.
      return new SpActivityWebViewBinding((LinearLayout) rootView, progressBar, titleView,
          emptyView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
