/*
 * Binds the three views that BridgeWebViewActivity declares with @BindView to their layout ids,
 * and clears them again. The constructor looks each id up under source and casts it, and
 * findRequiredViewAsType fails if a view is missing or has another type. unbind nulls the fields.
 */
package com.lanmenix.link.webview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rm.base.jsbridge.BridgeWebView;
import com.lanmenix.R;

public class BridgeWebViewActivity_ViewBinding implements Unbinder {
    private BridgeWebViewActivity target;

    public BridgeWebViewActivity_ViewBinding(BridgeWebViewActivity target, View source) {
        this.target = target;

        target.mBridgeWebView = Utils.findRequiredViewAsType(source, R.id.Bridge_web_view, "field 'mBridgeWebView'", BridgeWebView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.mLayoutReload = Utils.findRequiredViewAsType(source, R.id.layout_reload, "field 'mLayoutReload'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BridgeWebViewActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBridgeWebView = null;
        target.progressbar = null;
        target.mLayoutReload = null;
    }
}
