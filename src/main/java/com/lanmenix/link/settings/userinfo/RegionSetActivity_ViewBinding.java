/*
 * Finds the views of the region screen by id, stores them in the activity's bound fields and
 * routes taps on the confirm button to onViewClicked through a debouncing listener. unbind clears
 * those fields and the button's listener, and it works only once.
 */
package com.lanmenix.link.settings.userinfo;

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

  private View sureView;

  public RegionSetActivity_ViewBinding(final RegionSetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvSure, "field 'mTvSure' and method 'onViewClicked'");
    target.mTvSure = Utils.castView(view, R.id.tvSure, "field 'mTvSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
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
    // A second unbind finds target already null and throws, so the binding cannot be reused after
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSure = null;
    target.mTvTip = null;
    target.mCommonLv = null;
    target.mCheckBox = null;

    // Only the confirm button got a listener, so it is the only one detached here.
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
