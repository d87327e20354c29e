/*
 * Sets each card's outer spacing from its span position in a GridLayoutManager, and leaves the
 * header row without spacing when the list has one.
 */
package com.lanmenix.link.home.health.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cards of a two-column grid. With a refresh header (the main list), the
 * first adapter position is the header and gets no gap.
 */
public class RecItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean hasHeader;

    public RecItemDecoration(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasHeader && position == 0) {
            return;
        }
        // With gap g, rows are 2g apart. A left cell gets 2g on the left and g on the right, and a
        // right cell gets g on the left and 2g on the right, so the edges and the middle all get
        // 2g. At density 3, g is 18px and each of these spaces is 36px.
        int gap = (int) (6 * view.getResources().getDisplayMetrics().density);
        outRect.top = gap;
        outRect.bottom = gap;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams
                && ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize() == 1) {
            boolean left = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0;
            outRect.left = left ? 2 * gap : gap;
            outRect.right = left ? gap : 2 * gap;
        } else {
            // Full-width items, and items outside a GridLayoutManager, get 2g on both sides so
            // they line up with the grid's outer edges.
            outRect.left = 2 * gap;
            outRect.right = 2 * gap;
        }
    }
}
