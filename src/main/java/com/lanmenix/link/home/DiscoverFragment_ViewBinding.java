/*
 * Binds DiscoverFragment to its inflated views: the progress bar, failure layout and root layout
 * are looked up as required views of the given types, and tv_reload calls onViewClicked through a
 * debouncing listener. The WebView is not bound here. unbind nulls the fields and the listener and
 * throws if it has already run.
 */
package com.lanmenix.link.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  /**
   * Kept only so unbind can remove the reload listener.
   */
  private View viewReload;

  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mLayoutLoadFailed = Utils.findRequiredViewAsType(source, R.id.layout_load_failed, "field 'mLayoutLoadFailed'", RelativeLayout.class);
    target.layout_root = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layout_root'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onViewClicked'");
    viewReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second unbind fails fast rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mLayoutLoadFailed = null;
    target.layout_root = null;

    viewReload.setOnClickListener(null);
    viewReload = null;
  }
}
