/*
 * Extends FixScrollWebView and passes every incoming context through getFixedContext before
 * calling the parent constructor. As a result, the view and its scroll handling are built from the
 * adjusted context on API 21 and 22, and from the caller's own context on every other level.
 */
package com.calrovia.weidong.lswebview.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;

public class LollipopFixedWebView extends FixScrollWebView {
	public LollipopFixedWebView(Context context) {
		super(getFixedContext(context));
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs) {
		super(getFixedContext(context), attrs);
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
		super(getFixedContext(context), attrs, defStyle);
	}

	/**
	 * Despite its name, the int argument goes to the parent's defStyleRes constructor, not to a
	 * private browsing flag.
	 */
	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, int privateBrowsing) {
		super(getFixedContext(context), attrs, defStyle, privateBrowsing);
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(getFixedContext(context), attrs, defStyle, privateBrowsing);
	}

	// On API 21 and 22 the view is built from a context with a fresh Configuration.
	public static Context getFixedContext(Context context) {
		// For example, SDK 22 yields a new context built from a default Configuration, while SDK
		// 23 or SDK 20 returns the given context as is.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
				? context.createConfigurationContext(new Configuration()) : context;
	}

}
