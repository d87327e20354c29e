/*
 * Binds the views of SetHeight2Activity: a unit label, metric and British radio buttons with their
 * radio group, three wheel views, and four plain views looked up without a type check. The only
 * click handler is the next button, wired to onViewClicked. Unbind nulls every field set here,
 * detaches that one listener, and throws if called twice.
 */
package com.lanmenix.link.settings.userinfo;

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

	private View viewNext;

	public SetHeight2Activity_ViewBinding(final SetHeight2Activity target, View source) {
		this.target = target;

		View view;
		target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
		target.mRbModeBritish = Utils.findRequiredViewAsType(source, R.id.rb_mode_british, "field 'mRbModeBritish'", RadioButton.class);
		target.mRbModeMetric = Utils.findRequiredViewAsType(source, R.id.rb_mode_metric, "field 'mRbModeMetric'", RadioButton.class);
		target.mRgUnitMode = Utils.findRequiredViewAsType(source, R.id.rgChoice, "field 'mRgUnitMode'", RadioGroup.class);
		target.mHeightRuler = Utils.findRequiredViewAsType(source, R.id.wv_height, "field 'mHeightRuler'", WheelView.class);
		target.wv_in1 = Utils.findRequiredViewAsType(source, R.id.wv_in1, "field 'wv_in1'", WheelView.class);
		target.wv_in2 = Utils.findRequiredViewAsType(source, R.id.wv_in2, "field 'wv_in2'", WheelView.class);
		// These four fields take the view as a plain View, so the lookup only checks that the id
		// exists in the layout, not the view's type.
		target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
		target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
		target.rlMi = Utils.findRequiredView(source, R.id.rlMi, "field 'rlMi'");
		target.rlIn = Utils.findRequiredView(source, R.id.rlIn, "field 'rlIn'");
		view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
		viewNext = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind() {
		SetHeight2Activity target = this.target;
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

		// Only the next button carries a listener, so it is the only view kept in a binder field
		// and the only one detached.
		viewNext.setOnClickListener(null);
		viewNext = null;
	}
}
