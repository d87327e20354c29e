package com.lanmenix.link.sport.modules.coolplay.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 添加Item之间的间距
 * <br/>
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount = 0;
    private boolean includeEdge;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(int spacing, int spanCount, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // spanCount 0, from the one-argument constructor, means a single column. Only the first
        // item gets top spacing, so gaps are never doubled.
        if(spanCount==0){

            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
            return;

        }

        // Assumes every item takes exactly one span.
        int column = position % spanCount;

        if (includeEdge) {

            // Example: spacing 12 with 3 columns gives left/right of 12/4, 8/8 and 4/12. Each
            // inner gap totals 12, and the outer edges are 12. Only bottom spacing is set.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            outRect.bottom = spacing; // item bottom
        } else {

            // Example: spacing 12 with 3 columns gives 0/8, 4/4 and 8/0, so inner gaps are 12 and
            // the edges are 0. Top spacing starts from the second row.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)

            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
