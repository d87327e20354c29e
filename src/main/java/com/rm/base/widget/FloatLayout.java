/*
 * Measures and places children in rows, wrapping where the next child would pass the content
 * width, and skips GONE children. onMeasure and onLayout use the same break test, so the rows
 * counted for the size match the rows laid out. maxLines limits both: measuring stops at the first
 * child that would open one row too many, and layout gives that child and every later one an empty
 * frame. With horizontal centre gravity, each finished row is shifted right by half its free
 * width.
 */
package com.rm.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row where the next child no longer fits,
 * with the set spacing between children and between rows.
 */
public class FloatLayout extends ViewGroup {
    private int childHorizontalSpacing;
    private int childVerticalSpacing;
    private int gravity = Gravity.START;
    private int maxLines = Integer.MAX_VALUE;

    public FloatLayout(Context context) {
        this(context, null);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildHorizontalSpacing(int spacing) {
        childHorizontalSpacing = spacing;
        requestLayout();
    }

    /**
     * Gravity.CENTER_HORIZONTAL centres each row; anything else keeps rows at the left.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    /**
     * Children that would start a row past maxLines are not shown.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public void setChildVerticalSpacing(int spacing) {
        childVerticalSpacing = spacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // With an unspecified width nothing wraps, so all visible children share one row.
        int maxRowWidth = unbounded ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int height = 0;
        // A break only happens once a row already holds a child, so the first row is always
        // measured and placed, even when maxLines is 0 or less.
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Example: content width 300, spacing 10 and three children 100 wide. The row grows to
            // 210, then 210 + 10 + 100 = 320 > 300, so the third child opens a second row.
            if (rowWidth > 0 && rowWidth + childHorizontalSpacing + w > maxRowWidth) {
                // lines counts the rows already opened. With maxLines 2, the first break raises it
                // to 2 and the second break ends the loop, so the remaining children add nothing
                // to the size.
                if (lines++ >= maxLines) {
                    break;
                }
                height += rowHeight + childVerticalSpacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? childHorizontalSpacing : 0) + w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        // Adds the last row, which the loop never closes, with no vertical spacing below it.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, so the right limit is the width minus the right
        // padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int rowStart = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so this is the same test as
            // in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                if (lines++ >= maxLines) {
                    // Every child from here on, GONE ones included, gets an empty frame at the
                    // origin, so none keeps an earlier position on screen.
                    for (int j = i; j < getChildCount(); j++) {
                        getChildAt(j).layout(0, 0, 0, 0);
                    }
                    // x minus the spacing is the right edge of the last placed child. For example,
                    // maxRight 300, x 230 and spacing 10 leave 80 free, and centring moves the row
                    // 40 to the right.
                    centerRow(rowStart, i, maxRight - (x - childHorizontalSpacing));
                    return;
                }
                centerRow(rowStart, i, maxRight - (x - childHorizontalSpacing));
                rowStart = i;
                x = getPaddingLeft();
                y += rowHeight + childVerticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + childHorizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // Centres the final row, which no break closed.
        centerRow(rowStart, getChildCount(), maxRight - (x - childHorizontalSpacing));
    }

    /**
     * With horizontal centring, moves the children from start to end right by half the row's free
     * space.
     */
    private void centerRow(int start, int end, int freeSpace) {
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.CENTER_HORIZONTAL || freeSpace <= 0) {
            return;
        }
        for (int i = start; i < end; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // The children are moved after they are placed, so the row is centred without
                // another layout pass.
                child.offsetLeftAndRight(freeSpace / 2);
            }
        }
    }
}
