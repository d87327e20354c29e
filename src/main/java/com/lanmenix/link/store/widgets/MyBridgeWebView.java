/*
 * Extends BridgeWebView to share drags with a scrolling parent. Touch down blocks parent
 * interception. Each move compares travel from the down point, keeps blocking for mostly vertical
 * drags and releases for mostly horizontal ones. Cancel releases.
 */
package com.lanmenix.link.store.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rm.base.jsbridge.BridgeWebView;

@SuppressLint("SetJavaScriptEnabled")
public class MyBridgeWebView extends BridgeWebView {
    private float downX;
    private float downY;

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyBridgeWebView(Context context) {
        super(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Equal horizontal and vertical travel counts as horizontal, so a 10-by-10 move
                // lets the parent intercept.
                if (Math.abs(ev.getX() - downX) < Math.abs(ev.getY() - downY)) {
                    //上下滑，禁止父布局拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //左右滑，允许父布局拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Every event still reaches the base class, whatever was requested of the parent.
        return super.dispatchTouchEvent(ev);
    }
}
