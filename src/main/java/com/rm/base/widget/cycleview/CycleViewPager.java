/*
 * A ViewPager that setScrollable(false) can lock, that ignores touches while it has no pages and
 * sits at item 0, and that swallows exceptions thrown by ViewPager's own touch handling.
 * dispatchTouchEvent keeps lastX and lastY between events, so on each move it compares against the
 * previous event and decides whether the parent may intercept the gesture.
 */
package com.rm.base.widget.cycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图
 * 没有页面时不处理 onTouchEvent 和 onInterceptTouchEvent，并捕获 onTouchEvent 中的异常
 */
public class CycleViewPager extends ViewPager {

    /**
     * When false, both touch handlers return false, so the pager cannot be swiped.
     */
    private boolean scrollable = true;

    private int lastX = 0, lastY = 0;

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if(scrollable) {
            if(getCurrentItem() == 0 && getChildCount() == 0){
                return false;
            }
            try {
                return super.onTouchEvent(arg0);
            }catch (Exception e) {
                return false;
            }
        }else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if(scrollable) {
            if(getCurrentItem() == 0 && getChildCount() == 0){
                return false;
            }
            return super.onInterceptTouchEvent(arg0);
        }else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int curx = (int) ev.getRawX();
        int cury = (int) ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture on down so the parent cannot take it before the first move.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                lastX = curx;
                lastY = cury;
                break;
            case MotionEvent.ACTION_MOVE:
                float mdx = 0;
                mdx += Math.abs(curx - lastX);
                float mdy = 0;
                mdy += Math.abs(cury - lastY);
                float ratio = 0.3f;
                // Horizontal wins unless vertical travel is over about three times larger: dx 3
                // with dy 10 gives 3 >= 3 and keeps the gesture, while dx 2 with dy 10 lets the
                // parent intercept, for example to scroll vertically.
                if (mdx >= mdy * ratio) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Deltas are measured between consecutive events in raw screen coordinates.
                lastX = curx;
                lastY = cury;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}
