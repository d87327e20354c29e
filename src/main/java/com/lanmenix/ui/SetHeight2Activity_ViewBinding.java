/*
 * Binds SetHeight2Activity's unit radio buttons, height wheels, marker lines and the two mode
 * panels from a root view, and forwards debounced clicks on the next button to the activity's
 * onViewClicked. Each lookup checks that the view exists and, where a type is given, that it has
 * that type. unbind nulls those fields and removes the next button's listener, and throws if the
 * bindings were already cleared.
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

public class SetHeight2Activity_ViewBinding implements Unbinder {
  private SetHeight2Activity target;

  private View tvNextView;

  public SetHeight2Activity_ViewBinding(SetHeight2Activity target) {
    // Looks views up under the window's decor view, so the layout must be in place before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public SetHeight2Activity_ViewBinding(final SetHeight2Activity target, View source) {
    this.target = target;

    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mRbModeBritish = Utils.findRequiredViewAsType(source, R.id.rb_mode_british, "field 'mRbModeBritish'", RadioButton.class);
    target.mRbModeMetric = Utils.findRequiredViewAsType(source, R.id.rb_mode_metric, "field 'mRbModeMetric'", RadioButton.class);
    target.mRgUnitMode = Utils.findRequiredViewAsType(source, R.id.rgChoice, "field 'mRgUnitMode'", RadioGroup.class);
    target.mHeightRuler = Utils.findRequiredViewAsType(source, R.id.wv_height, "field 'mHeightRuler'", WheelView.class);
    target.wv_in1 = Utils.findRequiredViewAsType(source, R.id.wv_in1, "field 'wv_in1'", WheelView.class);
    target.wv_in2 = Utils.findRequiredViewAsType(source, R.id.wv_in2, "field 'wv_in2'", WheelView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.rlMi = Utils.findRequiredView(source, R.id.rlMi, "field 'rlMi'");
    target.rlIn = Utils.findRequiredView(source, R.id.rlIn, "field 'rlIn'");
    // The next button is bound only for its click, so this reference is what unbind uses to detach
    // the listener.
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
    SetHeight2Activity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUnit = null;
    target.mRbModeBritish = null;
    target.mRbModeMetric = null;
    target.mRgUnitMode = null;
    target.mHeightRuler = null;
    target.wv_in1 = null;
    target.wv_in2 = null;
    target.line1 = null;
    target.line2 = null;
    target.rlMi = null;
    target.rlIn = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
