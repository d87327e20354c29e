/*
 * A RecyclerView placed inside an XRecyclerView that decides, on each touch event, whether the
 * parent's inner RecyclerView may steal the gesture. On DOWN it claims the gesture. On MOVE it
 * keeps the gesture while it can still scroll in the drag direction and releases it when it
 * cannot, so the parent scrolls instead. On UP or CANCEL it releases the gesture. setParentRecycle
 * must be called first; without a parent, no request is made.
 */
package com.rm.store.category.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.widget.refresh.recyclerview.XRecyclerView;

/**
 * 描述：子RecyclerView
 */
public class RecyclerViewAtRecycleView extends RecyclerView {
    // 点击Y坐标
    private int lastTouchY;
    // parentRecycle 需要设置监听的父类RecyclerView
    private XRecyclerView parentRecycle;

    public RecyclerViewAtRecycleView(Context context) {
        super(context);
    }

    public RecyclerViewAtRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentRecycle(XRecyclerView parentRecycle) {
        this.parentRecycle = parentRecycle;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                requestParentDisallowIntercept(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int curY = (int) ev.getY();
                // lastTouchY is set only on DOWN, so the direction is measured from the touch-down
                // point. If DOWN was at 500 and the finger is now at 450, the code asks whether
                // the list can scroll by 50, toward its later content.
                boolean canScrollVertically = canScrollVertically(lastTouchY - curY);
                if (canScrollVertically) {
                    requestParentDisallowIntercept(true);
                } else {
                    requestParentDisallowIntercept(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                requestParentDisallowIntercept(false);
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY();
                // Claiming the gesture at DOWN stops the parent from intercepting before the first
                // MOVE can check whether this list can scroll.
                requestParentDisallowIntercept(true);
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 回调parentRecycle 设置触发禁止事件
     */
    private void requestParentDisallowIntercept(boolean disallowIntercept) {
        if (null != parentRecycle) {
            parentRecycle.getRecyclerView().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }
}
