/*
 * A vertical-only nested scrolling parent that splits each pre-scroll of a root RecyclerView
 * between that list and a child RecyclerView inside a separate child view. While the child view's
 * top is greater than limitHeight, the root list keeps scrolling, and the last stretch of a
 * forward scroll is split between the two lists. Once the top is at or below the limit, forward
 * scrolls go to the child list, and backward scrolls first use up the child list's own offset.
 * rootAtTop tracks the phase so the return listener fires once per return. setRootList,
 * setChildView, setChildList and setLimitHeight must be called before any splitting happens.
 */
package com.rm.store.home.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.util.LogUtils;

public class NestedScrollLayout2 extends FrameLayout implements NestedScrollingParent2 {

    private static final String TAG = NestedScrollLayout2.class.getSimpleName();


    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);

    private View childView;
    private RecyclerView rootList;
    private RecyclerView childList;

    private OnScrollListener scrollListener;

    private int limitHeight = 0;

    private OnScrollToRootViewListener scrollToRootListener;

    private boolean rootAtTop = true;


    public NestedScrollLayout2(@NonNull Context context) {
        super(context);
    }

    public NestedScrollLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Only vertical scrolls are accepted, so horizontal gestures never reach the pre-scroll
        // logic.
        return axes == View.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        boolean rootViewAttached = childView != null && childView.isAttachedToWindow();
        // The listener hears about a gesture when the target can scroll in the direction of dy, or
        // when the target cannot but the child list still can.
        if (scrollListener != null) {
            if (!target.canScrollVertically(dy)) {
                if (childList != null && childList.canScrollVertically(dy)) {
                    scrollListener.onChildScroll(target, dx, dy);
                }
            } else {
                scrollListener.onChildScroll(target, dx, dy);
            }
        }
        // Splitting applies only to scrolls from the root list while the child view is attached;
        // anything else is left unconsumed.
        if (!rootViewAttached || target != rootList) {
            return;
        }
        consumeScroll(childView.getTop(), dy, consumed);
    }

    private void consumeScroll(int rootTop, int offset, int[] consumed) {
        // Example: with limitHeight 200, rootTop 230 and offset 50, distance is 30. All 50 is
        // consumed, the root list moves 30 and the child list 20. With offset 20 nothing is
        // consumed and the root list scrolls itself.
        if (rootTop > limitHeight) {
            // 根列表只剩不足一次滑动的距离时, 先滚动根列表, 余下的交给子列表
            int distance = rootTop - limitHeight;
            if (offset > 0 && distance <= offset) {
                consumed[1] = offset;
                rootList.scrollBy(0, distance);
                scrollChildList(0, offset - distance);
            }
            notifyScrollToRoot();
            return;
        }
        // 在子页面消耗触摸事件
        boolean rootViewAttached = childView != null && childView.isAttachedToWindow();
        if (rootViewAttached) {
            if (offset > 0) {
                scrollChildList(0, offset);
                consumed[1] = offset;
            } else {
                // Example: with a child offset of 15 and offset -40, the child list scrolls -15
                // and only -15 is consumed, leaving -25 for the root list. An offset equal to the
                // child offset takes the same path.
                int currentScrollY = childList == null ? 0 : childList.computeVerticalScrollOffset();
                if (currentScrollY > Math.abs(offset)) {
                    scrollChildList(0, offset);
                    consumed[1] = offset;
                } else {
                    scrollChildList(0, -currentScrollY);
                    consumed[1] = -currentScrollY;
                }
            }
        }
        // Set after any pass at or below the limit, so the next pass above it fires the listener.
        rootAtTop = false;
    }

    private void scrollChildList(int dx, int dy) {
        if (childList == null) {
            return;
        }
        childList.scrollBy(dx, dy);
    }

    private void notifyScrollToRoot() {
        // Fires only on a transition. Because rootAtTop starts true, no callback happens until a
        // scroll has first reached the limit region.
        if (rootAtTop) {
            return;
        }
        rootAtTop = true;
        if (scrollToRootListener != null) {
            scrollToRootListener.onScrollToRoot();
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    public void setChildView(View view) {
        this.childView = view;
        LogUtils.log(TAG, "setChildView:" + childView);
    }

    public void setChildList(RecyclerView childList) {
        this.childList = childList;
    }

    public void setLimitHeight(int limitHeight) {
        this.limitHeight = limitHeight;
        LogUtils.log(TAG, "setLimitHeight:" + this.limitHeight);
    }

    public RecyclerView getChildList() {
        return childList;
    }

    public void setRootList(RecyclerView rootList) {
        this.rootList = rootList;
    }

    public void setOnScrollToRootViewListener(OnScrollToRootViewListener listener) {
        this.scrollToRootListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollListener {

        public void onChildScroll(View view, int dx, int dy);
    }

    /**
     * Package-private; HomeTabView registers one to reset its tab lists.
     */
    interface OnScrollToRootViewListener {

        public void onScrollToRoot();
    }
}
