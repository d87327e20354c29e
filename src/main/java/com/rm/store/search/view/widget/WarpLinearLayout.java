/*
 * Places children in rows: each child goes right of the previous one with an 8dp gap, and one that
 * would pass the padded width starts a new row 8dp below the tallest child of the row above.
 * onMeasure and onLayout run the same walk, so the height found while measuring matches the rows
 * laid out, and GONE children take no place in either.
 */
package com.rm.store.search.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rm.base.util.SizeUtils;

/**
 * Lays its children out left to right and starts a new line when one does not fit, as the hot
 * search words are shown.
 */
public class WarpLinearLayout extends ViewGroup {

    private final int space = SizeUtils.dp2px(8);

    public WarpLinearLayout(Context context) {
        super(context);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps a child wider than the row on a row of its own instead of wrapping first
            // to an empty row. Example: maxWidth 300, gap 8, children 120 and 200 wide: after the
            // first x is 128, 128 + 200 > 300, so the second starts a new row at x 0.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            // The gap follows every child, but the wrap test uses only the child's own width, so
            // the last child in a row needs no room for a trailing gap.
            x += child.getMeasuredWidth() + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Width is taken as the spec gives it; height is the rows plus gaps plus vertical padding,
        // e.g. rows 40 and 30 tall give 40 + 8 + 30 = 78 plus padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), y + lineHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given at layout, which onMeasure took from the measure spec
        // instead.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
