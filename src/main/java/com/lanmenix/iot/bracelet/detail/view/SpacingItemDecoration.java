/*
 * Item decoration that sets per-item offsets for a RecyclerView. With spanCount 0 it treats items
 * as a single column. Otherwise it spreads the spacing across grid columns so every gap between
 * neighbouring columns equals spacing, and includeEdge decides whether the outer left and right
 * edges also get spacing. Offsets use integer division, so they can round down when spacing is not
 * a multiple of spanCount.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration  {

    private int spacing;
    private boolean includeEdge;
    private boolean includeBottom;
    private int spanCount = 0;

    /**
     * 构造方法
     *
     * @param spacing      item 之间的间距
     * @param spanCount    列数
     * @param includeEdge  是否包括region的四周
     * @param includeBottom  是否包括region的底部
     */
    public SpacingItemDecoration(int spacing, int spanCount, boolean includeEdge,
                                 boolean includeBottom) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
        this.includeBottom = includeBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取view 在adapter中的位置。
        int position = parent.getChildAdapterPosition(view);
        // List mode: every item gets left, right and bottom spacing, and only layout position 0
        // adds top, so the gap between rows is a single spacing.
        if (spanCount == 0) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
            return;
        }
        //获取view 所在的列
        int column = position % spanCount;

        if (includeEdge) {
            // Example with spacing 30 and spanCount 3: columns get left/right offsets of 30/10,
            // 20/20 and 10/30, giving inner gaps of 30 and outer edges of 30; top is never set in
            // this branch.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (includeBottom) {
                outRect.bottom = spacing;
            }
        } else {
            // Same example without edges: the offsets are 0/20, 10/10 and 20/0, so inner gaps are
            // still 30 and the outer edges are 0; includeBottom has no effect here.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                //第一行头部不需要添加space 非第一行向上移动一个space
                outRect.top = spacing;
            }
        }
    }
}
