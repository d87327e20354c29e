/*
 * Draws one progress arc, sized from the view width and styled from XML attributes, that sweeps in
 * proportion to progress over max. onDraw recomputes the geometry on every draw. max and progress
 * are volatile with synchronized setters, and setProgress redraws through postInvalidate, so
 * progress can be set from a background thread.
 */
package com.lanmenix.iot.common.calenderWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.common.R;

/**
 * The type Home detail round progress.
 */
public class HomeDetailRoundProgress extends View {

    /**
     * The Paint.
     */
    private Paint paint;
    /**
     * The Round width.
     */
    private float roundWidth;
    /**
     * The Progress width.
     */
    private float progressWidth;
    /**
     * The Progress color.
     */
    private int progressColor;
    /**
     * The Max.
     */
    private volatile int max;
    /**
     * The Progress.
     */
    private volatile int progress = 30;
    /**
     * The Start angle.
     */
    private int startAngle;

    public HomeDetailRoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDetailRoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeDetailRoundProgress);
        try {
            // Defaults are sw_dp_1 pixels for the width, main_text_color, a max of 100 and a start
            // angle of 90. progressWidth falls back to the resolved roundWidth.
            roundWidth = mTypedArray.getDimension(R.styleable.HomeDetailRoundProgress_trp_roundWidth, context.getResources().getDimensionPixelOffset(R.dimen.sw_dp_1));
            progressColor = mTypedArray.getColor(R.styleable.HomeDetailRoundProgress_trp_progressColor, context.getResources().getColor(R.color.main_text_color));
            progressWidth = mTypedArray.getDimension(R.styleable.HomeDetailRoundProgress_trp_progressWidth, roundWidth);
            max = mTypedArray.getInteger(R.styleable.HomeDetailRoundProgress_trp_max, 100);
            startAngle = mTypedArray.getInt(R.styleable.HomeDetailRoundProgress_trp_startAngle, 90);
        } finally {
            mTypedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2;
        // The radius is inset by half of roundWidth so the ring stays inside the view. With width
        // 100 and roundWidth 4, centre is 50, radius is 48, and the oval spans 2 to 98.
        int radius = (int) (centre - roundWidth / 2);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setColor(progressColor);
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        // Integer math multiplies first, so progress 30 of max 100 gives 108 degrees. A max of 0
        // draws no arc instead of dividing by zero.
        int progressAngle = max == 0 ? 0 : progress * 360 / max;
        // Canvas angles run clockwise from the 3 o'clock position, so the default start of 90
        // begins the arc at the bottom.
        canvas.drawArc(oval, startAngle, progressAngle, false, paint);
    }

    /**
     * Sets max.
     *
     * @param max the max
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Gets progress.
     *
     * @return the progress
     */
    public synchronized int getProgress() {
        return this.progress;
    }


    /**
     * Sets progress.
     *
     * @param progress the progress
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Clamping to max keeps the sweep at 360 degrees or less.
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        postInvalidate();
    }
}
