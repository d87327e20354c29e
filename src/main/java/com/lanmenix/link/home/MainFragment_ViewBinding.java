/*
 * Binds MainFragment to its inflated views: the list, refresh layout, tips text, images, root
 * layout and advertise view are looked up as required views of set types. Both rlAddDevice and
 * iv_add send clicks to the same onClick with the clicked view, so onClick can tell them apart.
 * Their listeners are debounced, so rapid repeat taps are dropped. unbind nulls every field,
 * detaches both listeners and throws if called twice.
 */
package com.lanmenix.link.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.link.widgets.MainAdvertiseView;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View viewAddDevice;

  private View viewAdd;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    // rlAddDevice is bound as a plain View, with no type cast; iv_add below is cast to ImageView.
    view = Utils.findRequiredView(source, R.id.rlAddDevice, "field 'rlAddDevice' and method 'onClick'");
    target.rlAddDevice = view;
    viewAddDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.rtTips1, "field 'mTvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onClick'");
    // castView checks the already-found view against ImageView and fails with the field name in
    // its message if it is the wrong type.
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvAddImg = Utils.findRequiredViewAsType(source, R.id.ivAddImg, "field 'mIvAddImg'", ImageView.class);
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.bgTV, "field 'bgImageView'", ImageView.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mMainAdvertiseView = Utils.findRequiredViewAsType(source, R.id.MainAdvertiseView, "field 'mMainAdvertiseView'", MainAdvertiseView.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call hits the check above instead of
    // touching released views.
    this.target = null;

    target.recyclerView = null;
    target.srlRefresh = null;
    target.rlAddDevice = null;
    target.mTvTips = null;
    target.iv_add = null;
    target.mIvAddImg = null;
    target.bgImageView = null;
    target.mLayoutRoot = null;
    target.mMainAdvertiseView = null;

    // Removing the listeners stops a late click from reaching a fragment whose fields are already
    // null.
    viewAddDevice.setOnClickListener(null);
    viewAddDevice = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
