/*
 * Custom view that draws one progress arc whose sweep is progress out of max, starting at
 * startAngle. Stroke width, colour, max and start angle come from styled attributes. setProgress
 * clamps its value and requests a redraw through postInvalidate, so it can be called off the UI
 * thread.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanmenix.iot.bracelet.R;

/**
 * 轮廓
 */
public class HomeDetailRoundProgress extends View {

    private int progressColor;
    private Paint paint = new Paint();
    private float roundWidth;
    private float progressWidth;
    /**
     * Read by onDraw and written by the setters, which may run on another thread.
     */
    private volatile int max;
    /**
     * Shown as 30 until setProgress is called.
     */
    private volatile int progress = 30;
    private int startAngle;

    public HomeDetailRoundProgress(Context context) {
        this(context, null);
    }

    public HomeDetailRoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDetailRoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeDetailRoundProgress);
        try {

            roundWidth = mTypedArray.getDimension(R.styleable.HomeDetailRoundProgress_trp_roundWidth,context.getResources().getDimensionPixelOffset(R.dimen.sw_dp_1));
            progressColor = mTypedArray.getColor(R.styleable.HomeDetailRoundProgress_trp_progressColor,context.getResources().getColor(R.color.main_text_color));
            progressWidth = mTypedArray.getDimension(R.styleable.HomeDetailRoundProgress_trp_progressWidth, roundWidth);
            max = mTypedArray.getInteger(R.styleable.HomeDetailRoundProgress_trp_max, 100);
            // Defaults to 90 degrees; Canvas angles run clockwise from 3 o'clock, so the arc
            // starts at the bottom.
            startAngle = mTypedArray.getInt(R.styleable.HomeDetailRoundProgress_trp_startAngle, 90);
        } finally {
            mTypedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2;
        // The circle is sized and centred from the width alone, and the radius keeps half the ring
        // width inside the view.
        int radius = (int) (centre - roundWidth / 2);

        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);// 消除锯齿
        paint.setStyle(Paint.Style.STROKE);

        //绘制进度圆弧
        paint.setStrokeWidth(progressWidth);
        paint.setColor(progressColor);
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);// 用于定义的圆弧的形状和大小的界限
        // Integer arithmetic: progress 30 of max 100 sweeps 108 degrees; a max of 0 gives a zero
        // sweep.
        int angle = max == 0 ? 0 : progress * 360 / max;
        canvas.drawArc(oval, startAngle, angle, false, paint);  //根据进度画圆弧
    }

    public void setMax(int max) {
        if (max < 0)
            throw new IllegalArgumentException("max not less than 0");
        // Neither clamps the current progress nor redraws; the new max takes effect at the next
        // setProgress or draw.
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        if (progress < 0)
            throw new IllegalArgumentException("progress not less than 0");
        // Values above max are clamped, e.g. 150 with max 100 stores 100.
        this.progress = progress > max ? max : progress;

        postInvalidate();
    }

}
