/*
 * Sets RecyclerView item offsets so that items are separated by a fixed spacing. With spanCount 0,
 * every item gets left, right and bottom spacing, and the item at layout position 0 also gets top
 * spacing when includeEdge is set. Otherwise the spacing is split across the columns of a grid. In
 * both cases the left and right offsets are swapped afterwards when the default locale lays text
 * out right to left.
 */
package com.lanmenix.iot.common.widgets.recyclerview;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    /**
     * A value of 0 selects the single-column branch; any other value is used as both the column
     * count and the divisor.
     */
    private int spanCount = 0;
    private boolean reverseOrder;
    private boolean bottomSpacing;
    private boolean includeEdge = true;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(int spacing, int spanCount, boolean reverseOrder) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.reverseOrder = reverseOrder;
    }

    public SpacingItemDecoration(int spacing, int spanCount, boolean reverseOrder, boolean bottomSpacing) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.reverseOrder = reverseOrder;
        this.bottomSpacing = bottomSpacing;
    }

    public SpacingItemDecoration(int spacing, int spanCount, boolean reverseOrder, boolean bottomSpacing, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.reverseOrder = reverseOrder;
        this.bottomSpacing = bottomSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        int textDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        if (spanCount == 0) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            if (includeEdge && parent.getChildLayoutPosition(view) == 0) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        } else {
            int column = position % spanCount;
            if (reverseOrder) {
                // Each column's outer sides get the full spacing: with spacing 30 and spanCount 3,
                // the columns get left/right offsets of 30/10, 20/20 and 10/30, so neighbouring
                // gaps add up to 30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (bottomSpacing) {
                    outRect.bottom = spacing;
                }
            } else {
                // The edge columns get no outer gap: with spacing 30 and spanCount 3, the columns
                // get 0/20, 10/10 and 20/0, so each inner gap adds up to 30.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Rows after the first get top spacing, and this branch never sets a bottom
                // offset.
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }

        // mirror horizontal offsets for right-to-left layouts
        if(textDirection==1){
            int left=outRect.left;
            int right=outRect.right;
            outRect.right=left;
            outRect.left=right;
        }
    }

}
