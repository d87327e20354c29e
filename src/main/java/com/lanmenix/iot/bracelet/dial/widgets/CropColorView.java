/*
 * Draws a filled circle in a chosen color, sized from the view's width; setCircleColor stores the
 * color and requests a redraw.
 */
package com.lanmenix.iot.bracelet.dial.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CropColorView extends View {

    private Paint paint;
    private int color;

    public CropColorView(Context context) {
        super(context);
        color = Color.WHITE;
        initPaint(context);
    }


    public CropColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = Color.WHITE;
        initPaint(context);
    }

    public CropColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        color = Color.WHITE;
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setCircleColor(int color) {
        this.color = color;
        // invalidate schedules onDraw, so the new color appears on the next frame.
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // White, the starting color, draws nothing; only other colors paint a circle.
        if(color != Color.WHITE) {
            paint.setColor(color);
            // Width alone sets the center and the radius. A 40-pixel-wide view draws a circle at
            // (20, 20) with radius 20, and height is ignored, so the circle fits a square view.
            canvas.drawCircle(getWidth() / 2.0F, getWidth() / 2.0F, getWidth() / 2.0F, paint);
        }
    }
}
