/*
 * Binds SetBirthdayActivity's year and month wheels from a root view and forwards debounced clicks
 * on the next button to the activity's onViewClicked. unbind clears both wheel fields and the
 * button's listener, and throws if the bindings were already cleared.
 */
package com.lanmenix.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.wheel.date.MonthWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.YearWheelView;

public class SetBirthdayActivity_ViewBinding implements Unbinder {
  private SetBirthdayActivity target;

  private View tvNextView;

  public SetBirthdayActivity_ViewBinding(SetBirthdayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetBirthdayActivity_ViewBinding(final SetBirthdayActivity target, View source) {
    this.target = target;

    target.mWvYear = Utils.findRequiredViewAsType(source, R.id.wv_year, "field 'mWvYear'", YearWheelView.class);
    target.mWvMonth = Utils.findRequiredViewAsType(source, R.id.wv_month, "field 'mWvMonth'", MonthWheelView.class);
    // The next button has no activity field; tvNextView is the only reference unbind can use to
    // remove its listener.
    View view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetBirthdayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWvYear = null;
    target.mWvMonth = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
