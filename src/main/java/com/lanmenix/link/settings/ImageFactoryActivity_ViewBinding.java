/*
 * Connects the cancel, confirm and rotate views of ImageFactoryActivity to its onClick method, and
 * removes those links again on unbind.
 */
package com.lanmenix.link.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class ImageFactoryActivity_ViewBinding implements Unbinder {
    private ImageFactoryActivity target;

    /**
     * Kept so unbind can detach the listeners later.
     */
    private View cancelView;
    private View sureView;
    private View rotateView;

    public ImageFactoryActivity_ViewBinding(final ImageFactoryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the last argument names the
        // bound method in that error.
        view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
        cancelView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, then passes
        // the view to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSure, "method 'onClick'");
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRotate, "method 'onClick'");
        rotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws. Otherwise the target and all three views are released after their
        // listeners are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        sureView.setOnClickListener(null);
        sureView = null;
        rotateView.setOnClickListener(null);
        rotateView = null;
    }
}
