/*
 * Wires the finish view's clicks to TargetSettingActivity.onClick and binds no fields. Unbind
 * detaches that listener and may run only once.
 */
package com.lanmenix.link.settings.userinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class TargetSettingActivity_ViewBinding implements Unbinder {
	private TargetSettingActivity target;

	private View viewFinish;

	public TargetSettingActivity_ViewBinding(final TargetSettingActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
		viewFinish = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		// This checks and clears the target field directly instead of a local copy, and clearing
		// it first makes a repeated call throw here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		viewFinish.setOnClickListener(null);
		viewFinish = null;
	}
}
