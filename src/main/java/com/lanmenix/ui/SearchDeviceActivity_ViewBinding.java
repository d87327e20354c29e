/*
 * Looks up SearchDeviceActivity's views by id under one root view and stores them in the
 * activity's fields. It also sends clicks on three of those views to the activity's onViewClicked
 * through debouncing listeners. The constructor must run after the activity's layout exists,
 * because every lookup is required and fails if a view is missing. unbind reverses the wiring
 * once: it nulls the activity's fields and detaches the listeners, and a second call throws.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.LinearLayout;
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

public class SearchDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; null means the bindings have already been cleared.
   */
  private SearchDeviceActivity target;

  /**
   * Kept only so unbind can remove the click listener from the try button.
   */
  private View tryBtnView;

  /**
   * Holds the connect-help view so unbind can remove its listener.
   */
  private View connectHelpButtonView;

  /**
   * The back image has no activity field, so this is the only reference unbind has for detaching
   * its listener.
   */
  private View backImgView;

  /**
   * Searches from the window's decor view, so ids anywhere in the activity's content are found.
   */
  public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchDeviceActivity_ViewBinding(final SearchDeviceActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the id is missing or the
    // view has the wrong class.
    target.freezView = Utils.findRequiredViewAsType(source, R.id.freezView, "field 'freezView'", FreezView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.iv_bind_normal, "field 'circleImageView'", CircleImageView.class);
    target.hookOrForkView = Utils.findRequiredViewAsType(source, R.id.bind_success_or_fail_view, "field 'hookOrForkView'", HookOrForkView.class);
    target.flAnimLayout = Utils.findRequiredView(source, R.id.fl_anim_layout, "field 'flAnimLayout'");
    target.llConnHelp = Utils.findRequiredView(source, R.id.llConnHelp, "field 'llConnHelp'");
    target.lv_device = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lv_device'", ListView.class);
    // One local variable is reused for each of the three clickable views in turn.
    View view;
    // The view is looked up and cast in two steps because it both fills a field and receives a
    // listener.
    view = Utils.findRequiredView(source, R.id.try_btn, "field 'tryBtn' and method 'onViewClicked'");
    target.tryBtn = Utils.castView(view, R.id.try_btn, "field 'tryBtn'", TextView.class);
    tryBtnView = view;
    // The debouncing listener filters out rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three listeners call the same handler, so the activity must tell them apart by the
        // clicked view's id.
        target.onViewClicked(clickedView);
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
    target.mLayoutLine = Utils.findRequiredViewAsType(source, R.id.layout_line, "field 'mLayoutLine'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.stvConnHelp, "field 'connectHelpView' and method 'onViewClicked'");
    // This field takes a plain View, so no cast is needed.
    target.connectHelpView = view;
    connectHelpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The description names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for clearing its fields after this.target is
    // nulled.
    SearchDeviceActivity target = this.target;
    // Calling unbind twice fails here rather than silently doing nothing.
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
    target.mLayoutLine = null;
    target.connectHelpView = null;

    // Removing each listener drops the anonymous listener and, with it, that listener's reference
    // to the activity.
    tryBtnView.setOnClickListener(null);
    tryBtnView = null;
    connectHelpButtonView.setOnClickListener(null);
    connectHelpButtonView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
