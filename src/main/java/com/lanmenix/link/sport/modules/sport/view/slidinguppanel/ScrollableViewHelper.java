/*
 * Measures how far a scrollable child of a sliding panel can still scroll. isSlidingUpward set
 * gives the distance already scrolled from the top; clear gives the distance still left before the
 * bottom. ScrollView, ListView and RecyclerView each use their own formula, and any other view
 * reports 0.
 */
package com.lanmenix.link.sport.modules.sport.view.slidinguppanel;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 在滑动面板里，可在下拉之前，先滚动其滑动的View.
 * 通过本类，计算其滚动位置.
 */
public class ScrollableViewHelper {

    /**
     * 找到scrollView的位置
     *
     * @return int型的位置
     */
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUpward) {

        // With no view there is nothing to scroll, so the panel sees position 0.
        if (scrollableView == null) {
            return 0;
        }

        //普通的scrollView
        if (scrollableView instanceof ScrollView) {
            // When true, the result is the offset from the top. Otherwise it is the space below
            // the viewport.
            if (isSlidingUpward) {
                // 向下滑动

                return scrollableView.getScrollY();

            } else {
                // 向上滑动

                ScrollView scrollView = (ScrollView) scrollableView;
                View child = scrollView.getChildAt(0);
                // Remaining distance is the content's bottom minus the viewport's bottom edge.
                // Example: child bottom 2000, height 800, scrollY 500 gives 2000 - 1300 = 700.
                return (child.getBottom() - (scrollView.getHeight() + scrollView
                        .getScrollY()));

            }
        }
        // ListView
        else if (scrollableView instanceof ListView
                && ((ListView) scrollableView).getChildCount() > 0) {

            // Reached only when the list has at least one attached child. An empty list falls
            // through to 0.
            ListView listView = ((ListView) scrollableView);
            if (listView.getAdapter() == null) {
                return 0;
            }

            if (isSlidingUpward) {
                // 向下滑动
                final View child = listView.getChildAt(0);
                // Estimates the offset by assuming every row is as tall as the first visible one.
                // Example: first visible position 3, row height 100, top -40 gives 300 + 40 = 340.
                return listView.getFirstVisiblePosition() * child.getHeight()
                        - child.getTop();

            } else {
                // 向上滑动
                final View child = listView.getChildAt(listView.getChildCount() - 1);

                // Get the visible child
                return (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * child.getHeight() +
                        child.getBottom() - listView.getBottom();

            }
        } else if (scrollableView instanceof RecyclerView
                && ((RecyclerView) scrollableView).getChildCount() > 0) {
            final RecyclerView recyclerView = (RecyclerView) scrollableView;

            // The decorated sizes below come from this layout manager, so item decorations count
            // toward row height.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (recyclerView.getAdapter() == null) {
                return 0;
            }

            if (isSlidingUpward) {
                // 向下滑动
                final View child = recyclerView.getChildAt(0);
                // Same uniform-height estimate as the ListView branch. It uses the adapter
                // position of the first attached child and its decorated height and top.
                return recyclerView
                        .getChildLayoutPosition(child)
                        * layoutManager.getDecoratedMeasuredHeight(child) - layoutManager.getDecoratedTop(child);


            }
            else {
                // 向上滑动
                final View child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);

                // Get the visible child
                return (recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(child) - 1)
                        * layoutManager.getDecoratedMeasuredHeight(child) +
                        layoutManager.getDecoratedBottom(child) - recyclerView.getBottom();
            }
        }
        // Unsupported view types and lists with no attached children report 0.
        return 0;
    }


}
