/*
 * Vertical scroll container that lets horizontal drags through to its children. Within each
 * gesture it adds up the absolute horizontal and vertical movement from ACTION_DOWN onward. While
 * horizontal travel is larger it refuses to intercept; otherwise it uses NestedScrollView's normal
 * interception.
 */
package com.lanmenix.iot.airconditionercontrol.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class MyScrollView extends NestedScrollView {
    private float totalDx;
    private float totalDy;
    private float lastX;
    private float lastY;
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the totals, so the direction decision only covers
                // movement since this touch began.
                totalDy = totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                intercept = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Totals grow by absolute steps, so a zig-zag drag counts full distance. For
                // example, moves of +10 and -10 in x add up to 20, not 0.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;lastY = y;
                // 横向滑动距离更大时不拦截，交给子 View 处理
                if (totalDx > totalDy) intercept = false;
                else intercept = super.onInterceptTouchEvent(ev);
                break;
            default: intercept = super.onInterceptTouchEvent(ev);
                break;
        }
        return intercept;
    }
}
