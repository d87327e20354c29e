/*
 * Draws a row of page-indicator dots sized from the page count, with the current page's dot shown
 * in a second color. setPageTotalCount triggers a new measure and a redraw, while setCurrentPage
 * triggers only a redraw. onDraw paints pageCount dots with the enable color, then paints the
 * current page's dot again with the disable color at the same center. measureWidth and
 * measureHeight compute a wrap-content size from radius, spacing and padding and respect the
 * parent's measure spec.
 */
package com.lanmenix.iot.camera.activity.multi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.common.log.LogUtil;

public class ViewPagerPointView extends View {
    private final Paint enablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint disablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount = 1;
    private int currentPage = 0;
    /**
     * Radius and spacing are raw pixel values and are not scaled by screen density.
     */
    private int radius = 10;
    private int enableColorRes = R.color.realme_camera_viewpager_point_enable;
    private int disableColorRes = R.color.realme_camera_viewpager_point_disable;
    private int spacing = 10;

    public ViewPagerPointView(Context context) {
        super(context);
        initPaints();
    }

    public ViewPagerPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Callers are expected to pass 0 to pageCount - 1, because the value is not clamped. Only a
     * redraw is needed here, since the view's size does not depend on the current page.
     */
    public void setCurrentPage(int currentPage) {
        LogUtil.debug("ViewPagerPointView", "currentPage -> " + currentPage);
        this.currentPage = currentPage;
        invalidate();
    }

    /**
     * Requests a layout pass, so a wrap-content width is measured again for the new count.
     */
    public void setPageTotalCount(int count) {
        pageCount = count;
        requestLayout();
        invalidate();
    }

    private void initPaints() {
        setClickable(false);
        enablePaint.setStyle(Paint.Style.FILL);
        // Both colors are resolved once, at construction.
        enablePaint.setColor(getContext().getResources().getColor(enableColorRes));
        disablePaint.setStyle(Paint.Style.FILL);
        disablePaint.setColor(getContext().getResources().getColor(disableColorRes));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int page = 0; page < pageCount; page++) {
            // Dot centers step by one diameter plus the spacing: with radius 10 and spacing 10,
            // the centers sit 10, 40 and 70 px right of the left padding.
            float x = getPaddingLeft() + radius + (radius * 2 + spacing) * page;
            float y = getPaddingTop() + radius;
            canvas.drawCircle(x, y, radius, enablePaint);
        }
        // This uses the same center formula as the loop, so this dot exactly covers the current
        // page's dot; page 1 lands at 40 px after the left padding.
        int disableX = (radius * 2 + spacing) * currentPage;
        float x = getPaddingLeft() + radius + disableX;
        float y = getPaddingTop() + radius;
        canvas.drawCircle(x, y, radius, disablePaint);
    }

    private int measureWidth(int measureSpec) {
        int mSpecMode = MeasureSpec.getMode(measureSpec);
        int mSpecSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY keeps the parent's size, AT_MOST takes the smaller of the desired size and the
        // limit, and UNSPECIFIED takes the desired size. Example: 3 pages give 3*20 + 2*10 = 80 px
        // plus the horizontal padding.
        if (mSpecMode != MeasureSpec.EXACTLY) {
            int padding = getPaddingLeft() + getPaddingRight();
            int desiredSize = padding + pageCount * 2 * radius + (pageCount - 1) * spacing;
            if (mSpecMode == MeasureSpec.AT_MOST) {
                mSpecSize = Math.min(desiredSize, mSpecSize);
            } else {
                mSpecSize = desiredSize;
            }
        }
        LogUtil.debug("ViewPagerPointView", "measureWidth ->" + mSpecSize);
        return mSpecSize;
    }

    private int measureHeight(int measureSpec) {
        int mSpecMode = MeasureSpec.getMode(measureSpec);
        int mSpecSize = MeasureSpec.getSize(measureSpec);
        if (mSpecMode != MeasureSpec.EXACTLY) {
            // The desired height is one dot diameter plus vertical padding, which is 20 px plus
            // padding at the default radius.
            int desiredSize = radius * 2 + getPaddingTop() + getPaddingBottom();
            if (mSpecMode == MeasureSpec.AT_MOST) {
                mSpecSize = Math.min(desiredSize, mSpecSize);
            } else {
                mSpecSize = desiredSize;
            }
        }
        LogUtil.debug("ViewPagerPointView", "measureHeight ->" + mSpecSize);
        return mSpecSize;
    }
}
