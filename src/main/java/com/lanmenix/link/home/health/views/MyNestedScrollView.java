/*
 * Lets the scroll container's own scrolling be turned off with one flag that both touch methods
 * check.
 */
package com.lanmenix.link.home.health.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * The health page's scroll container; scrolling can be switched off (the demo device's page does
 * not scroll).
 */
public class MyNestedScrollView extends NestedScrollView {
    private boolean scrollEnabled = true;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, super is not called at all. Nothing is intercepted, so
        // children still receive touches, and the container consumes no touch, so it neither
        // scrolls nor flings.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
