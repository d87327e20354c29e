/*
 * Subclasses WebView only to adjust the scroll position when a touch gesture begins. Every
 * constructor forwards its arguments unchanged to the matching WebView constructor. onTouchEvent
 * may shift the content by one pixel before the platform sees the event.
 */
package com.calrovia.weidong.lswebview.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class FixScrollWebView extends WebView {


	public FixScrollWebView(Context context) {
		super(context);
	}

	public FixScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FixScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public FixScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
	}

	// A touch starting at the top moves the content down to scrollY = 1.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN is checked, so at most one nudge happens per gesture. The scroll
			// runs before super.onTouchEvent, so WebView gets the down event with scrollY already
			// at 1, not 0.
			if (getScrollY() <= 0) {
				scrollTo(0, 1);
			}
		}
		return super.onTouchEvent(event);
	}
}
