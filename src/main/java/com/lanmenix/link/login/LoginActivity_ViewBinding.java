/*
 * Binds LoginActivity's nine view fields from a root view and clears them again in unbind. No
 * listeners are attached, so unbind only nulls the fields.
 */
package com.lanmenix.link.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;


    /**
     * Every lookup is required, so a layout missing any of these ids throws during binding.
     */
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;


        target.layoutLeft = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'layoutLeft'", LinearLayout.class);
        target.layoutMid = Utils.findRequiredViewAsType(source, R.id.layout_mid, "field 'layoutMid'", LinearLayout.class);
        target.layoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
        target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", LinearLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.mLayoutReload = Utils.findRequiredViewAsType(source, R.id.layout_reload, "field 'mLayoutReload'", LinearLayout.class);
        // rlLogin and rlLogn are plain View fields, so no type check is made.
        target.rlLogin = Utils.findRequiredView(source, R.id.rlLogin, "field 'rlLogin'");
        target.rlLogn = Utils.findRequiredView(source, R.id.rlLogn, "field 'rlLogn'");
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.layoutLeft = null;
        target.layoutMid = null;
        target.layoutRight = null;
        target.layoutParent = null;
        target.mWebView = null;
        target.progressbar = null;
        target.mLayoutReload = null;
        target.rlLogin = null;
        target.rlLogn = null;
    }
}
