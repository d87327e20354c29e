/*
 * Draws a fixed red label, centred horizontally with its baseline at the view's vertical middle,
 * so the glyphs sit just above centre.
 */
package com.lanmenix.gs.basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class BtScanView extends View {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BtScanView(Context context) {
        super(context);
    }

    public BtScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BtScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Paint settings are reapplied on every draw before the text is drawn.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.RED);
        paint.setTextSize(50f);
        canvas.drawText("搜索", (float) (getWidth() / 2.0), (float) (getHeight() / 2.0), paint);
    }
}
