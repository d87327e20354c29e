/*
 * Binds SetBirthdayActivity's year, month and day wheel views and sends clicks on the next button
 * to onViewClicked. Unbind nulls those fields and detaches the listener.
 */
package com.lanmenix.link.settings.userinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.wheel.date.DayWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.MonthWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.YearWheelView;

public class SetBirthdayActivity_ViewBinding implements Unbinder {
	private SetBirthdayActivity target;

	private View viewNext;

	public SetBirthdayActivity_ViewBinding(final SetBirthdayActivity target, View source) {
		this.target = target;

		View view;
		// Each lookup throws if the id is missing or the view is not the stated wheel type, so a
		// layout without these views fails when the binding is made rather than later.
		target.mWvYear = Utils.findRequiredViewAsType(source, R.id.wv_year, "field 'mWvYear'", YearWheelView.class);
		target.mWvMonth = Utils.findRequiredViewAsType(source, R.id.wv_month, "field 'mWvMonth'", MonthWheelView.class);
		target.mDayWheelView = Utils.findRequiredViewAsType(source, R.id.wv_day, "field 'mDayWheelView'", DayWheelView.class);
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
		SetBirthdayActivity target = this.target;
		// A second unbind call fails here, because the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mWvYear = null;
		target.mWvMonth = null;
		target.mDayWheelView = null;

		viewNext.setOnClickListener(null);
		viewNext = null;
	}
}
