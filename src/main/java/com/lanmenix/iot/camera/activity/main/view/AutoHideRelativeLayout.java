/*
 * RelativeLayout that fades itself out 10 seconds after creation, after show() or after the last
 * touch, and fades back in when touched while it is not fully opaque. Message 1 on the internal
 * handler is the hide timer. Every touch and every show() removes the pending message and posts a
 * new one, so the delay restarts each time.
 */
package com.lanmenix.iot.camera.activity.main.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class AutoHideRelativeLayout extends RelativeLayout {

    /**
     * Handler() with no looper binds to the thread that creates the view, so the fade-out starts
     * on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                ObjectAnimator hideAnim = fadeOutAnimator;
                hideAnim.setDuration(200);
                hideAnim.start();
            }
        }
    };

    ObjectAnimator fadeInAnimator;
    ObjectAnimator fadeOutAnimator;
    /**
     * Snaps straight to full opacity without animating, then restarts the hide timer.
     */
    public void show() {
        fadeOutAnimator.cancel();
        setAlpha(1);

        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 10000);
    }

    private void init() {
        setAlpha(1);

        fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha",0,  1f);
        fadeInAnimator.setDuration(200);

        fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f,  0f);
        fadeOutAnimator.setDuration(200);

        handler.sendEmptyMessageDelayed(1, 10000);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the layout is hidden or mid-fade, returning true takes the gesture from the
        // children, so the touch only fades the layout back in, starting from fully transparent.
        if (getAlpha() != 1f) {

            fadeOutAnimator.cancel();
            fadeInAnimator.start();
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 10000);
            return true;
        } else {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 10000);
            return super.onInterceptTouchEvent(ev);
        }
    }

    public AutoHideRelativeLayout(Context context) {
        super(context);
        init();
    }

    public AutoHideRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoHideRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
