/*
 * Binds nine WebViewActivity fields to views in its layout and clears them again. The constructor
 * looks each id up under source with findRequiredViewAsType, which fails when a view is absent or
 * has the wrong type, so the layout must contain all nine ids. Field names do not always match
 * their ids: mTitleLayout is bound to web_view_title, and mWebView to web_view. unbind releases
 * the activity reference first and then nulls every field. A second call finds target null and
 * throws IllegalStateException, so each binding can be cleared only once.
 */
package com.lanmenix.link.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.layoutLeft = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'layoutLeft'", LinearLayout.class);
    target.layoutMid = Utils.findRequiredViewAsType(source, R.id.layout_mid, "field 'layoutMid'", LinearLayout.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.mLayoutReload = Utils.findRequiredViewAsType(source, R.id.layout_reload, "field 'mLayoutReload'", LinearLayout.class);
    target.mImageDownload = Utils.findRequiredViewAsType(source, R.id.image_download, "field 'mImageDownload'", ImageView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.web_view_title, "field 'mTitleLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLeft = null;
    target.layoutMid = null;
    target.layoutRight = null;
    target.layoutParent = null;
    target.mWebView = null;
    target.progressbar = null;
    target.mLayoutReload = null;
    target.mImageDownload = null;
    target.mTitleLayout = null;
  }
}
