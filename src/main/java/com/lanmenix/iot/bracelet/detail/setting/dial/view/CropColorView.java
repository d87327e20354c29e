/*
 * Draws a filled, anti-aliased circle in the current color, or draws nothing while the color is
 * -1.
 */
package com.lanmenix.iot.bracelet.detail.setting.dial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CropColorView extends View {
    private int color;
    private Paint paint;

    public CropColorView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // The view starts at -1, so nothing is drawn until setColor stores a different value.
        color = -1;
        initPaint(context);
    }


    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
    }


    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (color != -1) {
            paint.setColor(color);
            // The center and radius both come from the width. A 100-pixel-wide view gets a circle
            // of radius 50 centered at (50, 50). Height is ignored, so a view taller than it is
            // wide leaves space below the circle.
            canvas.drawCircle((float) (getWidth() / 2.0), (float) (getWidth() / 2.0), (float) (getWidth() / 2.0), paint);
        }

    }
}
