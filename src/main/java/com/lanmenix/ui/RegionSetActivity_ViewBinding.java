/*
 * Attaches RegionSetActivity's four @BindView fields to their views and routes taps on tvSure to
 * onViewClicked. The one-argument constructor searches the window's decor view, and each required
 * lookup throws if its id is missing or has the wrong type. The tvSure view is also kept in
 * viewTvSure so that unbind can detach its listener. DebouncingOnClickListener collapses rapid
 * repeated taps into one onViewClicked call.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class RegionSetActivity_ViewBinding implements Unbinder {
  private RegionSetActivity target;

  private View viewTvSure;

  public RegionSetActivity_ViewBinding(RegionSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegionSetActivity_ViewBinding(final RegionSetActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener. castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.tvSure, "field 'mTvSure' and method 'onViewClicked'");
    target.mTvSure = Utils.castView(view, R.id.tvSure, "field 'mTvSure'", TextView.class);
    viewTvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mCommonLv = Utils.findRequiredViewAsType(source, R.id.common_lv, "field 'mCommonLv'", ListView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    RegionSetActivity target = this.target;
    // unbind works once. A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSure = null;
    target.mTvTip = null;
    target.mCommonLv = null;
    target.mCheckBox = null;

    // Removing the listener before dropping the reference stops tvSure from calling into the
    // activity after unbind.
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
  }
}
