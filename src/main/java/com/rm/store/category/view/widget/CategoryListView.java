/*
 * A ListView that tracks the vertical direction of the finger while it moves and reports that
 * direction to a listener when the finger lifts. DOWN records the starting y, each MOVE compares
 * the new y with the previous one and updates toTop, and UP hands the last toTop value to the
 * listener. Every event is still passed to ListView, so normal scrolling is unaffected.
 */
package com.rm.store.category.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 描述:类目左边列表view
 *
 */
public class CategoryListView extends ListView {
    // 最后一次手指点击 y 坐标
    private int lastTouchY;
    /**
     * Minimum distance in pixels, from ViewConfiguration, that a single MOVE step must cover
     * downward before it counts as a downward swipe.
     */
    private int touchSlop;
    /**
     * Holds the direction of the latest MOVE; neither DOWN nor UP resets it, so a tap with no MOVE
     * reports the previous gesture's value.
     */
    private boolean toTop;
    private OnTouchEventOverListener touchEventOverListener;

    public CategoryListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public CategoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public CategoryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int curY = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the step since the previous MOVE is compared. With a slop of 8, going from
                // 100 to 110 gives 10 >= 8, so true; going from 100 to 105 gives false, so small
                // downward steps count as upward.
                if (curY - lastTouchY >= touchSlop) {
                    // 表明手指往下滑
                    toTop = true;
                } else {
                    //表明手指往上滑
                    toTop = false;
                }
                lastTouchY = curY;
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = 0;
                if (null != touchEventOverListener) {
                    touchEventOverListener.onTouchEventOver(toTop);
                }
                break;
            default:
                break;
        }
        // The super call runs for every action, so this override only observes events and never
        // consumes them.
        return super.onTouchEvent(ev);
    }

    public boolean getIsToTop() {
        return toTop;
    }

    public void setOnTouchEventOverListener(OnTouchEventOverListener touchEventOverListener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (null == touchEventOverListener) {
            return;
        }
        this.touchEventOverListener = touchEventOverListener;
    }


    /**
     * 描述:事件结束监听
     *
     */
    public interface OnTouchEventOverListener {
        /**
         * 手指是否下滑到顶部
         *
         */
        void onTouchEventOver(boolean toTop);
    }
}
