/*
 * Binds ShopFragment's three view fields and its reload click from an inflated view, and releases
 * them on unbind. The constructor looks each view up by id and fails if one is missing or of the
 * wrong type. unbind nulls the fields and detaches the listener, and a second unbind throws.
 */
package com.lanmenix.link.shop;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rm.base.jsbridge.BridgeWebView;
import com.lanmenix.R;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  private View reloadView;

  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mLayoutLoadFailed = Utils.findRequiredViewAsType(source, R.id.layout_load_failed, "field 'mLayoutLoadFailed'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onViewClicked'");
    reloadView = view;
    // The debouncing listener drops rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which its null checks on webView and the
    // layouts handle.
    target.webView = null;
    target.mProgressBar = null;
    target.mLayoutLoadFailed = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
