/*
 * Keeps a horizontally scrolling RecyclerView in control of mostly sideways drags when it sits
 * inside a parent that also scrolls. Each touch event is checked in dispatchTouchEvent before the
 * normal dispatch, and the parent is told whether it may intercept.
 */
package com.rm.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {

    //上一次触点的位置

    int lastX = 0;

    /**
     * lastX and lastY hold the raw screen position of the previous DOWN or MOVE event, so each
     * delta is measured per event, not from the start of the gesture.
     */
    int lastY = 0;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //MotionEvent经常用来监听触控手指的位置 手指触屏时的各类事件都是由 MotionEvent 形成的事件流
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获取触点到屏幕左边的距离
        int x = (int) ev.getRawX();
        //获取触点到屏幕上边的距离
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            //用户按下屏幕时先禁止父布局拦截事件
            case MotionEvent.ACTION_DOWN:
                // The gesture is claimed at DOWN, before any movement is known, so the parent
                // cannot intercept the first MOVE events.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;

            // 当手指移动的时候的时候进行判断
            case MotionEvent.ACTION_MOVE:
                //计算滑动偏移量
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                //横向位移不小于纵向位移的0.3倍时视为横向滑动 禁止父布局拦截事件
                if (Math.abs(deltaX) + 0 >= (Math.abs(deltaY) + 0) * 0.3f) {
                    // For example, deltaX 3 and deltaY 10 gives 3 >= 3.0, so the parent stays
                    // blocked; deltaX 2 and deltaY 10 gives 2 < 3.0, so the parent may take over a
                    // mostly vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //否则允许父布局拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                //刷新滑动值
                lastX = x;
                lastY = y;
                break;
        }
        //将事件交给系统处理
        return super.dispatchTouchEvent(ev);
    }


}
