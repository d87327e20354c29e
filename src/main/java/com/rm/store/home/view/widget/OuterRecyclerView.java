/*
 * A vertical RecyclerView that also acts as a nested-scrolling parent, sitting between a scrolling
 * child inside it and its own nested-scrolling parent above. When a child starts a vertical nested
 * scroll, this view records it in parentHelper and starts its own nested scroll upward. Pre-scroll
 * and pre-fling pass straight up untouched, while the distance and fling the child leaves over are
 * taken here first and the rest is sent on. The legacy NestedScrollingParent overloads map to the
 * typed ones with TYPE_TOUCH, and the NestedScrollingChild overrides only log before calling
 * super.
 */
package com.rm.store.home.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.util.LogUtils;

public class OuterRecyclerView extends RecyclerView implements NestedScrollingParent3 {
    /**
     * The full class name serves as the log tag for every nested-scroll trace.
     */
    private static final String TAG = OuterRecyclerView.class.getName();
    /**
     * Tracks the axes of the nested scroll accepted from a child; getNestedScrollAxes reads them
     * back.
     */
    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    /**
     * A separate child helper, used only in scrollAndDispatch to forward leftover scroll upward;
     * starting and stopping the upward scroll go through RecyclerView's own methods.
     */
    private final NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);

    public OuterRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public OuterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OuterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /**
     * The version 3 callback passes the child's consumed array down, so the distance this view
     * uses is added to it.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        LogUtils.log(TAG, "NestedScrollingParent3,onNestedScroll");
        scrollAndDispatch(dyUnconsumed, type, consumed);
    }

    /**
     * Scrolls by the child's leftover vertical distance and adds the part actually used to
     * consumed[1] when an array is given. It then passes the used and still-unused parts upward.
     * For example, dyUnconsumed 30 with scrollY moving from 100 to 120 gives myUsed 20 and
     * myUnUsed 10. Horizontal distance is ignored throughout.
     */
    private void scrollAndDispatch(int dyUnconsumed, int type, int[] consumed) {
        int oldY = getScrollY();
        scrollBy(0, dyUnconsumed);
        // Taken as the real change in scrollY, so only movement that actually happened counts as
        // used.
        int myUsed = getScrollY() - oldY;
        if (consumed != null) {
            // Index 1 is the vertical component, and += keeps whatever other handlers have already
            // recorded.
            consumed[1] += myUsed;
        }
        int myUnUsed = dyUnconsumed - myUsed;
        // offsetInWindow is null, so window offset changes from the upward dispatch are not
        // tracked.
        childHelper.dispatchNestedScroll(0, myUsed, 0, myUnUsed, null, type, consumed);
    }


    /**
     * Accepts any nested scroll that includes the vertical axis, for every input type.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        LogUtils.log(TAG, "NestedScrollingParent2,onStartNestedScroll");
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * 有滑动事件发生时
     *
     * @param child  包含target 滑动事件发生的布局
     * @param target 滑动事件发生的布局
     * @param axes   滑动的方向
     * @param type   触发事件的类型
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        LogUtils.log(TAG, "NestedScrollingParent2,onNestedScrollAccepted");
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
        //作为子 View 向自己的父布局发起纵向嵌套滑动
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, type);
    }

    /**
     * 嵌套滑动停止
     *
     * @param target 滑动事件发生的布局
     * @param type   触发事件的类型
     */
    @Override
    public void onStopNestedScroll(View target, int type) {
        LogUtils.log(TAG, "NestedScrollingParent2,onStopNestedScroll");
        parentHelper.onStopNestedScroll(target, type);
        // Ends the upward nested scroll of the same type that onNestedScrollAccepted started,
        // keeping the two paired.
        stopNestedScroll(type);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        LogUtils.log(TAG, "NestedScrollingParent2,onNestedScroll");
        // The version 2 callback has no consumed array, so scrollAndDispatch gets null and only
        // dispatches upward.
        scrollAndDispatch(dyUnconsumed, type, null);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        LogUtils.log(TAG, "NestedScrollingParent2,onNestedPreScroll");
        // This view consumes nothing before the child scrolls. The parent above may fill consumed,
        // and the child then sees that.
        dispatchNestedPreScroll(dx, dy, consumed, null, type);
    }


    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        LogUtils.log(TAG, "NestedScrollingParent,onStartNestedScroll");
        // The legacy overloads from here on map to the typed versions with ViewCompat.TYPE_TOUCH,
        // so non-touch types never arrive through them.
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        LogUtils.log(TAG, "NestedScrollingParent,onNestedScrollAccepted");
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(View target) {
        LogUtils.log(TAG, "NestedScrollingParent,onStopNestedScroll");
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        LogUtils.log(TAG, "NestedScrollingParent,onNestedScroll");
        scrollAndDispatch(dyUnconsumed, ViewCompat.TYPE_TOUCH, null);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        LogUtils.log(TAG, "NestedScrollingParent,onNestedPreScroll");
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        LogUtils.log(TAG, "NestedScrollingParent,onNestedFling");
        // If the child did not consume the fling, the parent above is told with consumed=true and
        // this view flings itself using only the vertical velocity, returning true. A fling the
        // child already consumed is left alone and false is returned.
        if (!consumed) {
            dispatchNestedFling(0, velocityY, true);
            // The int cast truncates the velocity toward zero.
            fling(0, (int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogUtils.log(TAG, "NestedScrollingParent,onNestedPreFling");
        // The pre-fling decision belongs entirely to this view's own parent; this view never
        // claims a fling at this stage.
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public int getNestedScrollAxes() {
        LogUtils.log(TAG, "NestedScrollingParent,getNestedScrollAxes");
        // Reports the axes recorded at onNestedScrollAccepted, which onStopNestedScroll clears
        // again.
        return parentHelper.getNestedScrollAxes();
    }


    /**
     * From here on no override changes behaviour: each only logs and calls the RecyclerView
     * implementation, and the stop variants log afterwards.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        LogUtils.log(TAG, "setNestedScrollingEnabled:enabled=" + enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        LogUtils.log(TAG, "isNestedScrollingEnabled:" + super.isNestedScrollingEnabled());
        return super.isNestedScrollingEnabled();
    }


    @Override
    public boolean startNestedScroll(int axes) {
        LogUtils.log(TAG, "startNestedScroll 1:axes=" + axes);
        return super.startNestedScroll(axes);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        LogUtils.log(TAG, "startNestedScroll 2:axes=" + axes + ",type=" + type);
        return super.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
        LogUtils.log(TAG, "stopNestedScroll 1");
    }

    @Override
    public void stopNestedScroll(int type) {
        super.stopNestedScroll(type);
        LogUtils.log(TAG, "stopNestedScroll 2:type=" + type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        LogUtils.log(TAG, "hasNestedScrollingParent 1");
        return super.hasNestedScrollingParent();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        LogUtils.log(TAG, "hasNestedScrollingParent 2:type=" + type);
        return super.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        LogUtils.log(TAG, "dispatchNestedScroll 1:dxConsumed=" + dxConsumed + ",dyConsumed=" + dyConsumed + ",dxUnconsumed=" + dxUnconsumed + ",dyUnconsumed=" + dyUnconsumed);
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        LogUtils.log(TAG, "dispatchNestedScroll 2:dxConsumed=" + dxConsumed + ",dyConsumed=" + dyConsumed + ",dxUnconsumed=" + dxUnconsumed + ",dyUnconsumed=" + dyUnconsumed);
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        LogUtils.log(TAG, "dispatchNestedPreScroll 1:dx=" + dx + ",dy=" + dy);
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        LogUtils.log(TAG, "dispatchNestedPreScroll 2:dx=" + dx + ",dy=" + dy);
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        LogUtils.log(TAG, "dispatchNestedPreFling:velocityX=" + velocityX + ",velocityY=" + velocityY);
        return super.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        LogUtils.log(TAG, "dispatchNestedFling:velocityX=" + velocityX + ",velocityY=" + velocityY);
        return super.dispatchNestedFling(velocityX, velocityY, consumed);
    }
}
