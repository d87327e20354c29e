/*
 * Draws a filled circle in a view that measures itself as a square. Radius and centre are computed
 * in onSizeChanged from the size and padding and then used by onDraw. setColor changes the paint
 * and redraws.
 */
package com.lanmenix.iot.lamp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorCircleView extends View {

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 半径
     */
    private float radius;

    /**
     * x中心点
     */
    private float centerX;

    /**
     * y中心点
     */
    private float centerY;


    public ColorCircleView(Context context) {

        this(context, null);
    }

    public ColorCircleView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public ColorCircleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle stays opaque black until setColor is called.
        this.paint.setColor(0xFF000000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Takes the smaller offered size and forces both dimensions to it. For example, 300 by 200
        // becomes exactly 200 by 200.
        int measureLength = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int measureSpec = MeasureSpec.makeMeasureSpec(measureLength, MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, measureSpec);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {


        // Half of the smaller padded side. With 200 by 200 and padding of 10 on every side, this
        // gives (200 - 20) * 0.5 = 90.
        radius = Math.min(
                width - getPaddingLeft() - getPaddingRight(),
                height - getPaddingTop() - getPaddingBottom())
                * 0.5f;
        // When the padding exceeds the size, the centre keeps its old values and the super call is
        // skipped.
        if(radius < 0){
            return;
        }
        // The centre comes from the full size, not the padded area, so uneven padding does not
        // shift it.
        centerX = width * 0.5f;
        centerY = height * 0.5f;
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    /**
     * Invalidating makes onDraw repaint the circle with the new paint colour.
     */
    public void setColor(int value){
        paint.setColor(value);
        invalidate();
    }
}
