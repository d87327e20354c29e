/*
 * Connects ScanZxingActivity's annotated fields and click handler to views in its layout, and
 * undoes that on unbind. The one-argument constructor searches the window's decor view; each
 * lookup throws when the id is missing or the view has the wrong type.
 */
package com.lanmenix.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.customview.ViewfinderView;

public class ScanZxingActivity_ViewBinding implements Unbinder {
  private ScanZxingActivity target;

  private View tvHandConnectView;

  public ScanZxingActivity_ViewBinding(ScanZxingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanZxingActivity_ViewBinding(final ScanZxingActivity target, View source) {
    this.target = target;

    View view;
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.view_viewfinder, "field 'viewfinderView'", ViewfinderView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.view_preview, "field 'surfaceView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.tv_hand_connect, "field 'tvHandConnect' and method 'onViewClicked'");
    target.tvHandConnect = Utils.castView(view, R.id.tv_hand_connect, "field 'tvHandConnect'", TextView.class);
    tvHandConnectView = view;
    // Debounced listener, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ScanZxingActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewfinderView = null;
    target.surfaceView = null;
    target.tvHandConnect = null;

    // The listener holds the activity, so it is removed to let go of it.
    tvHandConnectView.setOnClickListener(null);
    tvHandConnectView = null;
  }
}
