/*
 * Connects ShopFragment's views and its reload click handler to an inflated layout, and removes
 * them again. The constructor looks up the required views by id and assigns them to the fragment's
 * fields; taps on the reload text are routed through a debouncing listener to onViewClicked.
 * unbind nulls those fields and detaches the listener.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lanmenix.R;

public class ShopFragment_ViewBinding implements Unbinder {
    private ShopFragment target;

    private View tvReloadView;

    public ShopFragment_ViewBinding(ShopFragment target, View source) {
        this.target = target;

        // The lookup throws if the id is missing or the view has the wrong type, and the
        // description string names the field in that error.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
        target.mLayoutLoadFailed = Utils.findRequiredViewAsType(source, R.id.layout_load_failed, "field 'mLayoutLoadFailed'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onViewClicked'");
        tvReloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ShopFragment target = this.target;
        // A second unbind call throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.mLayoutLoadFailed = null;

        // The listener is detached so the view no longer holds a reference to the fragment.
        tvReloadView.setOnClickListener(null);
        tvReloadView = null;

    }
}
