/*
 * Draws a row or column of page dots that can follow a ViewPager. The count, radius, spacing,
 * colours and orientation come from XML or from setViewPager. A page listener stores the selected
 * index and triggers a redraw, and onDraw places the dots from the padding and fixed spacing.
 * Measurement sizes the view to fit the dots unless the parent fixes the size.
 */
package com.lanmenix.link.sport.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lanmenix.link.sport.R;

public class CircleIndicator extends View {

    private int radius = 4;
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int count = 1;
    private int currentPage = 0;
    /**
     * Field initialisers run before the constructor body, so this starts equal to the default
     * radius of 4 pixels.
     */
    private int circleInterval = radius;

    public CircleIndicator(Context context) {
        super(context);
        initColors(Color.WHITE, Color.WHITE);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        try {

            int fillColor = typedArray.getColor(R.styleable.CircleIndicator_fillColor, Color.WHITE);
            int strokeColor = typedArray.getColor(R.styleable.CircleIndicator_strokeColor, Color.WHITE);
            radius = (int) typedArray.getDimension(R.styleable.CircleIndicator_radius, radius);
            // The radius is read first, so the interval defaults to the resolved radius rather
            // than to 4.
            circleInterval = (int) typedArray.getDimension(R.styleable.CircleIndicator_circleInterval, radius);
            count = typedArray.getInteger(R.styleable.CircleIndicator_ic_num, 1);
            ic_orientation = typedArray.getInteger(R.styleable.CircleIndicator_ic_orientation, 0);
            mIndicatorMargin = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ic_margin,
                    DEFAULT_INDICATOR_MARGIN);
            initColors(fillColor, strokeColor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }
    }

    private static final int DEFAULT_INDICATOR_MARGIN = 40;
    /**
     * Set only by the attribute constructor; the one-argument constructor leaves it at 0.
     */
    private int mIndicatorMargin;
    /**
     * 0 lays the dots out horizontally, and any other value vertically. This initialiser runs
     * before the constructor body, so the XML value set there is not overwritten.
     */
    private int ic_orientation = 0;

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Requires an adapter already set on the pager. The count is read once here and no new
        // layout is requested. Each call adds another listener to the pager.
        count = mViewPager.getAdapter().getCount();
        setViewPagerListener();
    }

    private void setViewPagerListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is tracked, so scroll offsets do not move the dot.
                trigger(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void trigger(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }


    private void initColors(int fillColor, int strokeColor) {
        mPaintStroke.setStyle(Paint.Style.FILL);
        mPaintStroke.setColor(strokeColor);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(fillColor);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ic_orientation == 0) {

            for (int i = 0; i < count; i++) {
                // Dot centres step by one diameter plus the interval. With radius 4 and interval
                // 4, the dots sit at paddingLeft plus 4, 16 and 28.
                float cx = (getPaddingLeft() + radius) + (radius * 2 + circleInterval) * i;
                float cy = getPaddingTop() + radius;
                canvas.drawCircle(cx, cy, radius, mPaintStroke);
            }
            // Enlarged dot for the current page
            float cx = (getPaddingLeft() + radius) + (radius * 2 + circleInterval) * currentPage;
            float cy = getPaddingTop() + radius;
            // The current page dot is drawn over its normal dot with the fill paint, at 1.5 times
            // the radius.
            canvas.drawCircle(cx, cy, radius * 1.5f, mPaintFill);

        } else {
            // Vertical dots share one x, offset from the middle by half the radius minus half the
            // margin, and step down by one diameter plus the margin. The current page is not
            // highlighted in this mode.
            float cx = (getWidth() / 2 + radius / 2) - (mIndicatorMargin / 2);
            float cy = (getPaddingTop() + radius);
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(cx, (radius * 2 + mIndicatorMargin) * i + cy, radius, mPaintStroke);
            }
        }
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            //如果使用固定数值
        } else {
            // The width fits count dots and count minus one gaps. Three dots of radius 4 with
            // interval 4 need 24 plus 8, so 32 pixels plus padding. AT_MOST caps this at the
            // parent's limit, and UNSPECIFIED uses it as it is.
            int width = getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * circleInterval;
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(width, size);
            } else {
                size = width;
            }
        }
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            //如果使用固定数值
        } else {
            // The height uses the vertical step of one diameter plus the margin for every dot, in
            // both orientations. Three dots of radius 4 with margin 40 give 144 pixels plus
            // padding.
            int height = getPaddingTop() + getPaddingBottom() + (radius * 2 + mIndicatorMargin) * count;
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(height, size);
            } else {
                size = height;
            }
        }
        return size;
    }

    /**
     * invalidate schedules a redraw straight away, so the new colour shows on the next draw.
     */
    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mPaintStroke.setColor(strokeColor);
        invalidate();
    }
}
