/*
 * Assigns DeviceGuidePageActivity's view fields from source by id and cast. Utils' required
 * lookups throw, naming the quoted field, when a view is missing or of the wrong type. The next
 * and fail views both forward clicks to onViewClicked through DebouncingOnClickListener, which
 * drops a click that follows another too closely. unbind undoes this once, nulling the fields and
 * detaching the two listeners.
 */
package com.lanmenix.link.devices.scan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.link.widgets.TextNumberLayout;

public class DeviceGuidePageActivity_ViewBinding implements Unbinder {
  private DeviceGuidePageActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View nextView;

  private View failView;

  public DeviceGuidePageActivity_ViewBinding(final DeviceGuidePageActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mLayoutDot = Utils.findRequiredViewAsType(source, R.id.layout_dot, "field 'mLayoutDot'", LinearLayout.class);
    // Looked up untyped first because the same view is both stored in a field and given a
    // listener; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mGuideTextOne = Utils.findRequiredViewAsType(source, R.id.guide_text_one, "field 'mGuideTextOne'", TextNumberLayout.class);
    target.mGuideTextTwo = Utils.findRequiredViewAsType(source, R.id.guide_text_two, "field 'mGuideTextTwo'", TextNumberLayout.class);
    target.mGuideTextThree = Utils.findRequiredViewAsType(source, R.id.guide_text_three, "field 'mGuideTextThree'", TextNumberLayout.class);
    target.mGuideTextFour = Utils.findRequiredViewAsType(source, R.id.guide_text_four, "field 'mGuideTextFour'", TextNumberLayout.class);
    target.mStatuConfirmCb = Utils.findRequiredViewAsType(source, R.id.device_statue_confirm_cb, "field 'mStatuConfirmCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.device_statue_fail, "field 'mStatuFailBtn' and method 'onViewClicked'");
    target.mStatuFailBtn = Utils.castView(view, R.id.device_statue_fail, "field 'mStatuFailBtn'", TextView.class);
    failView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceGuidePageActivity target = this.target;
    // A second unbind fails here, because this.target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mLayoutDot = null;
    target.mTvNext = null;
    target.mTvTips = null;
    target.mGuideTextOne = null;
    target.mGuideTextTwo = null;
    target.mGuideTextThree = null;
    target.mGuideTextFour = null;
    target.mStatuConfirmCb = null;
    target.mStatuFailBtn = null;

    // Detaching drops the anonymous listeners, which capture target, so the views no longer keep
    // the activity reachable.
    nextView.setOnClickListener(null);
    nextView = null;
    failView.setOnClickListener(null);
    failView = null;
  }
}
