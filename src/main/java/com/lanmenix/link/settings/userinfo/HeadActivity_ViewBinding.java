/*
 * Connects HeadActivity's header image and four clickable views to the activity. The constructor
 * looks up each required view in the source layout and routes all four clicks to one onClick
 * method, which must tell them apart by the view it receives. The four views are kept in fields
 * only so unbind can detach their listeners, and unbind may run only once.
 */
package com.lanmenix.link.settings.userinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HeadActivity_ViewBinding implements Unbinder {
	private HeadActivity target;

	private View viewTakePhotos;

	private View viewSelectPhotos;

	private View viewCancel;

	private View viewUpdateHead;

	public HeadActivity_ViewBinding(final HeadActivity target, View source) {
		this.target = target;

		View view;
		target.mine_header = Utils.findRequiredViewAsType(source, R.id.mine_header, "field 'mine_header'", CircleImageView.class);
		view = Utils.findRequiredView(source, R.id.photo_take_photos, "method 'onClick'");
		viewTakePhotos = view;
		// The debouncing listener drops a click that arrives before clicks are re-enabled after
		// the previous one, so a fast double tap calls onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.photo_select_photos, "method 'onClick'");
		viewSelectPhotos = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.photo_cancel, "method 'onClick'");
		viewCancel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvUpdateHead, "method 'onClick'");
		viewUpdateHead = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		HeadActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mine_header = null;

		// Removing the listeners drops the anonymous classes that capture the activity, so the
		// views no longer keep it reachable.
		viewTakePhotos.setOnClickListener(null);
		viewTakePhotos = null;
		viewSelectPhotos.setOnClickListener(null);
		viewSelectPhotos = null;
		viewCancel.setOnClickListener(null);
		viewCancel = null;
		viewUpdateHead.setOnClickListener(null);
		viewUpdateHead = null;
	}
}
