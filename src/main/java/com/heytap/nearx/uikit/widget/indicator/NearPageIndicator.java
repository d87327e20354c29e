/*
 * Draws one grey dot per page in a centred row, then paints the selected dot on top at the current
 * position plus the scroll fraction. This lets the selected dot slide between pages while a pager
 * scrolls. The three pager callbacks update position and offset and ask for a redraw. onMeasure
 * sizes the view from the dot count.
 */
package com.heytap.nearx.uikit.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one per page, with the current page's dot filled. */
public class NearPageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotsCount;
    private int currentPosition;
    /**
     * Fraction of the way toward the next page, from the pager's scroll callback; any
     * setCurrentPosition call and the idle state reset it to 0.
     */
    private float offset;
    private int dotColor = 0x4D000000;
    private int selectedColor = 0xFF2F6FD6;

    public NearPageIndicator(Context context) {
        this(context, null);
    }

    public NearPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDotsCount(int count) {
        dotsCount = count;
        requestLayout();
        invalidate();
    }

    public int getDotsCount() {
        return dotsCount;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        offset = 0;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** From the pager's scroll callback. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        offset = positionOffset;
        invalidate();
    }

    /** From the pager's page-selected callback. */
    public void onPageSelected(int position) {
        setCurrentPosition(position);
    }

    /** From the pager's scroll-state callback. */
    public void onPageScrollStateChanged(int state) {
        // 0 is the pager's idle state, so the selected dot snaps back to a whole position.
        if (state == 0) {
            offset = 0;
            invalidate();
        }
    }

    private float dotSize() {
        return 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = dotSize();
        // Each dot gets a cell twice its diameter. For example, 5 dots at density 2 give a size of
        // 12, so the width is 120 plus padding and the height is 24 plus padding.
        int width = (int) (dotsCount * size * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (size * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = dotSize();
        // X of the first cell's centre when the row is centred. With a width of 200, 5 dots and a
        // size of 12: (200 - 120) / 2 + 12 = 52, and later dots follow every 24.
        float start = (getWidth() - dotsCount * size * 2) / 2f + size;
        float cy = getHeight() / 2f;
        for (int i = 0; i < dotsCount; i++) {
            paint.setColor(dotColor);
            canvas.drawCircle(start + i * size * 2, cy, size / 2, paint);
        }
        if (dotsCount > 0) {
            paint.setColor(selectedColor);
            // Drawn after the grey dots so it covers them. At position 1 with offset 0.5 and the
            // numbers above, it sits at 52 + 1.5 * 24 = 88, halfway between the second and third
            // dots.
            canvas.drawCircle(start + (currentPosition + offset) * size * 2, cy, size / 2, paint);
        }
    }
}
