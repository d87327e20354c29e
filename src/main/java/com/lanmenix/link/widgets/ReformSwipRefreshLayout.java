/*
 * Records the down point of each gesture and compares every move with it. Once the horizontal
 * travel passes the touch slop and exceeds the vertical travel, the layout stops intercepting for
 * the rest of the gesture. Up, cancel or the next down resets this.
 */
package com.lanmenix.link.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that does not intercept touch events once a horizontal swipe has been detected
 */
public class ReformSwipRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private boolean horizontalSwipe;
    private float downX;
    private float downY;

    public ReformSwipRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // System touch slop, scaled to pixels for this display.
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_UP:
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalSwipe) {
                    return false;
                }
                float deltaX = Math.abs(ev.getX() - downX);
                // The vertical delta is signed, so an upward drag is negative. Example: with a
                // slop of 16, dx 20 and dy -40 counts as horizontal.
                float deltaY = ev.getY() - downY;
                if (deltaX > touchSlop && deltaX > deltaY) {
                    horizontalSwipe = true;
                    return false;
                }
                break;
        }
        // In all other cases the normal pull-to-refresh interception decides.
        return super.onInterceptTouchEvent(ev);
    }
}
