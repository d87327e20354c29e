/*
 * View base that turns a horizontal fling into at most one swipe callback per touch gesture.
 * ACTION_DOWN arms a flag and starts a velocity tracker. The first ACTION_MOVE measures horizontal
 * speed and calls onSwipeRight above 200 px/s or onSwipeLeft below -200 px/s, then disarms the
 * flag, so later moves of the same gesture return false. The tracker is recycled on up, cancel or
 * detach.
 */
package com.lanmenix.iot.common.widgets.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.lanmenix.iot.common.utils.ScreenUtil;

public class DetailBaseView extends View {

    /**
     * Where the current gesture began; it is kept for subclasses and is not read here.
     */
    protected float downX = 0;
    private boolean swipeHandled;

    public IMoveListener getMoveListener() {
        return this.moveListener;
    }

    public void setOnMoveListener(IMoveListener listener) {
        this.moveListener = listener;
    }

    public interface IMoveListener {
        void onSwipeRight();

        void onSwipeLeft();
    }

    private IMoveListener moveListener;

    public DetailBaseView(Context context) {
        super(context);
        initMetrics();
    }

    public DetailBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMetrics();
    }

    public DetailBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMetrics();
    }

    private static int edgeMarginPx;

    private void initMetrics() {
        edgeMarginPx = ScreenUtil.dpToPx(getContext(), 8);
    }

    private VelocityTracker velocityTracker = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: // 手指移动的时候
                float currentX = event.getX();
                // The tracker exists at this point because ACTION_DOWN created or cleared it
                // earlier in the same gesture.
                velocityTracker.addMovement(event);
                // 1000 provides pixels per second
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                // Only the first move after a down is judged. Once disarmed, moves return false
                // and skip the invalidate below.
                if (!swipeHandled) {
                    return false;
                }

                if (xVelocity > 200) { //手指从左向右滑动超过200像素/秒
                    if (moveListener != null) {
                        moveListener.onSwipeRight();
                    }
                }
                if (xVelocity < -200) { //手指从右向左滑动超过200像素/秒
                    if (moveListener != null) {
                        moveListener.onSwipeLeft();
                    }
                }
                // Disarms even when neither threshold was crossed. For example, a first move at
                // 150 px/s fires nothing, and no swipe can fire for the rest of that gesture.
                swipeHandled = false;
                break;
            case MotionEvent.ACTION_DOWN: // 手指放下的时候
                // The position is truncated to whole pixels before being stored in the float
                // field.
                downX = (int) event.getX();
                swipeHandled = true;
                // One tracker is kept between gestures and cleared on each down; it is obtained
                // fresh only after a previous up or cancel has released it.
                if (velocityTracker == null) {
                    // Retrieve a new VelocityTracker object to watch the velocity of a motion.
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    // Reset the velocity tracker back to its initial state.
                    velocityTracker.clear();
                }
                // Add a user's movement to the tracker.
                velocityTracker.addMovement(event);
                // When you want to determine the velocity, call
                // computeCurrentVelocity(). Then call getXVelocity()
                // and getYVelocity() to retrieve the velocity for each pointer ID.
                velocityTracker.computeCurrentVelocity(1000);
                break;
            case MotionEvent.ACTION_UP: // 手指离开的时候
            case MotionEvent.ACTION_CANCEL:
                // Returns the tracker to the system pool; nulling it makes the next down obtain a
                // new one.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                break;
        }
        // Every event except a disarmed move redraws and returns true. Consuming the down is what
        // keeps the following moves coming to this view.
        invalidate();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases a tracker left over when the view is removed mid-gesture, with no up or cancel
        // received.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
