/*
 * Connects SetHeightActivity's annotated fields to the views in its layout and routes taps on the
 * Next view to onViewClicked, then undoes all of it in unbind. The constructor looks up each id
 * under the source view and assigns it to the target, failing if a required view is absent or of
 * the wrong type. unbind must be called at most once; a second call throws because target has
 * already been cleared.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

public class SetHeightActivity_ViewBinding implements Unbinder {
  private SetHeightActivity target;

  private View tvNextView;

  public SetHeightActivity_ViewBinding(SetHeightActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public SetHeightActivity_ViewBinding(final SetHeightActivity target, View source) {
    this.target = target;

    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mRbModeBritish = Utils.findRequiredViewAsType(source, R.id.rb_mode_british, "field 'mRbModeBritish'", RadioButton.class);
    target.mRbModeMetric = Utils.findRequiredViewAsType(source, R.id.rb_mode_metric, "field 'mRbModeMetric'", RadioButton.class);
    target.mRgUnitMode = Utils.findRequiredViewAsType(source, R.id.rgChoice, "field 'mRgUnitMode'", RadioGroup.class);
    target.mHeightRuler = Utils.findRequiredViewAsType(source, R.id.wv_height, "field 'mHeightRuler'", WheelView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    View view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    tvNextView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetHeightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUnit = null;
    target.mRbModeBritish = null;
    target.mRbModeMetric = null;
    target.mRgUnitMode = null;
    target.mHeightRuler = null;
    target.line1 = null;
    target.line2 = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
