/*
 * Binds SearchTypeDeviceActivity's view fields to views found under a root view and routes clicks
 * on three of them to the activity's single onViewClicked handler. The constructor looks up each
 * id in the source view, checking its type where one is given, and writes the result straight into
 * the activity's fields. The try button, connection-help view and back image also get debounced
 * click listeners. These three clickable views are kept here so unbind can detach their listeners
 * after clearing the activity's fields. unbind works once per binding: the cleared target
 * reference makes any later call throw.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.link.widgets.FreezView;
import com.lanmenix.customview.HookOrForkView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchTypeDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bound views; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private SearchTypeDeviceActivity target;

  /**
   * Clickable views are held here rather than read back from the activity, so unbind can still
   * remove their listeners after the activity's fields are nulled; back_img has no activity field
   * at all.
   */
  private View tryBtnView;

  private View stvConnHelpView;

  private View backImgView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set
   * or every required lookup fails.
   */
  public SearchTypeDeviceActivity_ViewBinding(SearchTypeDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchTypeDeviceActivity_ViewBinding(final SearchTypeDeviceActivity target,
      View source) {
    this.target = target;

    target.freezView = Utils.findRequiredViewAsType(source, R.id.freezView, "field 'freezView'", FreezView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.iv_bind_normal, "field 'circleImageView'", CircleImageView.class);
    target.hookOrForkView = Utils.findRequiredViewAsType(source, R.id.bind_success_or_fail_view, "field 'hookOrForkView'", HookOrForkView.class);
    target.flAnimLayout = Utils.findRequiredView(source, R.id.fl_anim_layout, "field 'flAnimLayout'");
    target.llConnHelp = Utils.findRequiredView(source, R.id.llConnHelp, "field 'llConnHelp'");
    target.lv_device = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lv_device'", ListView.class);
    // One lookup serves both the tryBtn field and its click handler; the description string names
    // both, so a missing id reports what depended on it.
    View view = Utils.findRequiredView(source, R.id.try_btn, "field 'tryBtn' and method 'onViewClicked'");
    target.tryBtn = Utils.castView(view, R.id.try_btn, "field 'tryBtn'", TextView.class);
    tryBtnView = view;
    // All three listeners call the same onViewClicked, which must tell the views apart by id; the
    // debouncing base class drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", RelativeLayout.class);
    target.tvFootRemind = Utils.findRequiredViewAsType(source, R.id.tv_foot_remind, "field 'tvFootRemind'", TextView.class);
    target.flScan = Utils.findRequiredView(source, R.id.flScan, "field 'flScan'");
    target.llHand = Utils.findRequiredView(source, R.id.llHand, "field 'llHand'");
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.rgChoice = Utils.findRequiredViewAsType(source, R.id.rgChoice, "field 'rgChoice'", RadioGroup.class);
    target.rbNear = Utils.findRequiredViewAsType(source, R.id.rbNear, "field 'rbNear'", RadioButton.class);
    target.rbHand = Utils.findRequiredViewAsType(source, R.id.rbHand, "field 'rbHand'", RadioButton.class);
    target.rbBand = Utils.findRequiredViewAsType(source, R.id.rbBand, "field 'rbBand'", RadioButton.class);
    target.rbWatch = Utils.findRequiredViewAsType(source, R.id.rbWatch, "field 'rbWatch'", RadioButton.class);
    target.rbAirPod = Utils.findRequiredViewAsType(source, R.id.rbAirPod, "field 'rbAirPod'", RadioButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutID, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    // The local view variable is reused; stvConnHelp is stored as a plain View, so no cast check
    // is made.
    view = Utils.findRequiredView(source, R.id.stvConnHelp, "field 'stvConnHelp' and method 'onViewClicked'");
    target.stvConnHelp = view;
    stvConnHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target and clears the field before touching any views, so a second unbind throws
    // instead of working on a released activity.
    SearchTypeDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freezView = null;
    target.circleImageView = null;
    target.hookOrForkView = null;
    target.flAnimLayout = null;
    target.llConnHelp = null;
    target.lv_device = null;
    target.tryBtn = null;
    target.llList = null;
    target.tvFootRemind = null;
    target.flScan = null;
    target.llHand = null;
    target.line1 = null;
    target.line2 = null;
    target.rgChoice = null;
    target.rbNear = null;
    target.rbHand = null;
    target.rbBand = null;
    target.rbWatch = null;
    target.rbAirPod = null;
    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.tvName = null;
    target.tvStatus = null;
    target.stvConnHelp = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // no longer keep it reachable.
    tryBtnView.setOnClickListener(null);
    tryBtnView = null;
    stvConnHelpView.setOnClickListener(null);
    stvConnHelpView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
