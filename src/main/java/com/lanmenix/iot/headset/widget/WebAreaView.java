/*
 * Draws a static web-style backdrop: four concentric circles and a configurable number of evenly
 * spaced spokes. All of it is stroked with one shared Paint, centred on a point derived from the
 * measured width. The setters change the paint or the spoke count, and onDraw reads them each time
 * it runs.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class WebAreaView extends View {
    /**
     * Circle radii as fractions of the measured width; 0.5 makes the outer circle touch the edges
     * of a square view.
     */
    private final float[] circleRatios = new float[]{0.5f, 0.35f, 0.2f, 0.05f};
    private Paint paint;
    private int lineColor = 0xfff7f7f7;
    private int xAxisCount = 6;
    private float measuredSize;

    public WebAreaView(Context context) {
        super(context);
        initPaint();
    }

    public WebAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WebAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
    }

    public void setWebLineWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setColor(int newColor) {
        lineColor = newColor;
        paint.setColor(newColor);
        invalidate();
    }

    public void setXAxisCount(int newValue) {
        // Takes effect at the next draw.
        xAxisCount = newValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width is kept, so drawing assumes a square view; a 600 px wide view gives radii
        // of 300, 210, 120 and 30 px.
        measuredSize = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(measuredSize / 2f, measuredSize / 2f);

        for (float ratio : circleRatios) {
            canvas.drawCircle(0, 0, measuredSize * ratio, paint);
        }

        // Spokes are spread evenly, so the default 6 sit 60 degrees apart, and the whole set is
        // turned 30 degrees before the first one is drawn.
        float degree = 360f / xAxisCount;
        canvas.rotate(30f);
        for (int i = 0; i < xAxisCount; i++) {
            canvas.drawLine(0, 0, 0, measuredSize / 2f, paint);
            canvas.rotate(degree);
        }
        canvas.restore();
    }
}
