/*
 * Binds SetWeightActivity's weight wheel, unit label, metric and British radio buttons with their
 * group, and two plain line views, then routes clicks on the next button to onViewClicked. The
 * binder keeps the activity and the next button so unbind can null those seven fields and detach
 * the listener. A second unbind throws.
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

public class SetWeightActivity_ViewBinding implements Unbinder {

	private SetWeightActivity target;

	private View sourceTvNext;

	public SetWeightActivity_ViewBinding(final SetWeightActivity target, View source) {
		this.target = target;

		View view;
		target.mWeightRuler = Utils.findRequiredViewAsType(source, R.id.wv_weight, "field 'mWeightRuler'", WheelView.class);
		target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
		target.mRbModeBritish = Utils.findRequiredViewAsType(source, R.id.rb_mode_british, "field 'mRbModeBritish'", RadioButton.class);
		target.mRbModeMetric = Utils.findRequiredViewAsType(source, R.id.rb_mode_metric, "field 'mRbModeMetric'", RadioButton.class);
		target.mRgUnitMode = Utils.findRequiredViewAsType(source, R.id.rgChoice, "field 'mRgUnitMode'", RadioGroup.class);
		// line1 and line2 are fetched as plain views, so only the presence of the id is checked,
		// not its type.
		target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
		target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
		view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
		sourceTvNext = view;
		// The debouncing listener ignores a click that comes before clicks are re-enabled after
		// the previous one, so a fast double tap reaches onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
	}

	@Override
	public void unbind() {
		SetWeightActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mWeightRuler = null;
		target.mTvUnit = null;
		target.mRbModeBritish = null;
		target.mRbModeMetric = null;
		target.mRgUnitMode = null;
		target.line1 = null;
		target.line2 = null;

		sourceTvNext.setOnClickListener(null);
		sourceTvNext = null;
	}
}
