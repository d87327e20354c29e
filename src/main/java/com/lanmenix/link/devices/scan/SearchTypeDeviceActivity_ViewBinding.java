/*
 * Binds the activity's view fields to views inside source by id, and routes try_btn and
 * stvConnHelp clicks to onViewClicked through DebouncingOnClickListener. A missing view, or one of
 * the wrong type, fails the lookup with a message that names the field. unbind nulls each bound
 * field and detaches both click listeners. It clears target on the first call, so a second call
 * throws.
 */
package com.lanmenix.link.devices.scan;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.link.widgets.FreezView;
import com.lanmenix.link.widgets.HookOrForkView;

public class SearchTypeDeviceActivity_ViewBinding implements Unbinder {
  private SearchTypeDeviceActivity target;

  /**
   * Kept so unbind can detach the click listeners after the target's fields are nulled.
   */
  private View viewTryBtn;

  private View viewConnHelp;

  public SearchTypeDeviceActivity_ViewBinding(final SearchTypeDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.freezView = Utils.findRequiredViewAsType(source, R.id.freezView, "field 'freezView'", FreezView.class);
    target.hookOrForkView = Utils.findRequiredViewAsType(source, R.id.bind_success_or_fail_view, "field 'hookOrForkView'", HookOrForkView.class);
    target.flAnimLayout = Utils.findRequiredView(source, R.id.fl_anim_layout, "field 'flAnimLayout'");
    target.llConnHelp = Utils.findRequiredView(source, R.id.llConnHelp, "field 'llConnHelp'");
    target.lv_device = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lv_device'", ListView.class);
    // One lookup serves both the field and the click method, so a failure message names both of
    // them.
    view = Utils.findRequiredView(source, R.id.try_btn, "field 'tryBtn' and method 'onViewClicked'");
    target.tryBtn = Utils.castView(view, R.id.try_btn, "field 'tryBtn'", TextView.class);
    viewTryBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", RelativeLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutID, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.vConnectFail = Utils.findRequiredView(source, R.id.v_connect_fail, "field 'vConnectFail'");
    view = Utils.findRequiredView(source, R.id.stvConnHelp, "field 'stvConnHelp' and method 'onViewClicked'");
    target.stvConnHelp = view;
    viewConnHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchTypeDeviceActivity target = this.target;
    // target is cleared on the first unbind, which is how a second call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freezView = null;
    target.hookOrForkView = null;
    target.flAnimLayout = null;
    target.llConnHelp = null;
    target.lv_device = null;
    target.tryBtn = null;
    target.llList = null;
    target.mSwipeRefreshLayout = null;
    target.tvName = null;
    target.tvStatus = null;
    target.vConnectFail = null;
    target.stvConnHelp = null;

    // Detaching the listeners drops their references to the activity along with the view
    // references.
    viewTryBtn.setOnClickListener(null);
    viewTryBtn = null;
    viewConnHelp.setOnClickListener(null);
    viewConnHelp = null;
  }
}
