/*
 * Binds HeadsetGuidePageActivity through ButterKnife. It fills the pager, dot layout, next button
 * and two guide text fields from the given root. A debouncing click listener on the next button
 * calls onViewClicked. unbind sets those fields to null, detaches that listener, and may run only
 * once.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class HeadsetGuidePageActivity_ViewBinding implements Unbinder {
  private HeadsetGuidePageActivity target;

  /**
   * Kept so unbind can remove the next button's listener.
   */
  private View view7f0802fa;

  @UiThread
  public HeadsetGuidePageActivity_ViewBinding(HeadsetGuidePageActivity target) {
    // Searches from the decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeadsetGuidePageActivity_ViewBinding(final HeadsetGuidePageActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mLayoutDot = Utils.findRequiredViewAsType(source, R.id.layout_dot, "field 'mLayoutDot'", LinearLayout.class);
    // One lookup serves both the field and the click binding, and the quoted text names both for
    // the error thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
    // castView fails if the found view is not a TextView.
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    view7f0802fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvItemOne = Utils.findRequiredViewAsType(source, R.id.headset_guide_item_one, "field 'mTvItemOne'", TextView.class);
    target.mTvItemTwo = Utils.findRequiredViewAsType(source, R.id.headset_guide_item_two, "field 'mTvItemTwo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadsetGuidePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mLayoutDot = null;
    target.mTvNext = null;
    target.mTvItemOne = null;
    target.mTvItemTwo = null;

    view7f0802fa.setOnClickListener(null);
    view7f0802fa = null;
  }
}
