/*
 * Draws the ImageSpan's drawable centred on the text's ascent-to-descent band instead of resting
 * on the baseline.
 */
package com.rm.base.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Span图片对齐方式居中
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    public VerticalImageSpan(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // (descent+2y+ascent)/2 is the text centre, and subtracting half the bounds bottom puts
        // the image's middle there. Example: y 30, ascent -20, descent 5, bottom 20 gives 22 - 10
        // = 12.
        int transY = (fm.descent + y + y  + fm.ascent)/2 - drawable.getBounds().bottom/2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
