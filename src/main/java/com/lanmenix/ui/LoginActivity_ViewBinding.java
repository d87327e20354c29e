/*
 * Assigns LoginActivity's annotated view fields from the layout and clears them again on unbind.
 * The constructor must run before the activity uses any of these fields. unbind nulls them all and
 * can be called only once.
 */
package com.lanmenix.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Resolves views from the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup both finds and casts the view; a missing id or a view of another type throws,
    // and the message names the quoted field.
    target.layoutLeft = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'layoutLeft'", LinearLayout.class);
    target.layoutMid = Utils.findRequiredViewAsType(source, R.id.layout_mid, "field 'layoutMid'", LinearLayout.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.mLayoutReload = Utils.findRequiredViewAsType(source, R.id.layout_reload, "field 'mLayoutReload'", LinearLayout.class);
    // rlLogin and rlLogn are bound as plain View, which is enough for the visibility switch in
    // onPageStarted.
    target.rlLogin = Utils.findRequiredView(source, R.id.rlLogin, "field 'rlLogin'");
    target.rlLogn = Utils.findRequiredView(source, R.id.rlLogn, "field 'rlLogn'");
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is nulled before the fields are cleared, so a repeated call hits the check
    // above.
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
