/*
 * Draws its text at a fixed pixel size, centred vertically on the line instead of sitting on the
 * shared baseline. getSize and draw both use a copy of the line's paint set to that size, so the
 * measured width and the drawn width agree.
 */
package com.rm.base.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * Span文字对齐方式居中
 */
public class VerticalCenterSpan extends ReplacementSpan {

    private float fontSizePx;


    public VerticalCenterSpan(float fontSizePx) {
        super();
        this.fontSizePx = fontSizePx;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        CharSequence subSequence = text.subSequence(start, end);
        Paint customTextPaint = getCustomTextPaint(paint);
        float kanji = customTextPaint.measureText(subSequence.toString());
        return (int) kanji;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        Paint customTextPaint = getCustomTextPaint(paint);
        Paint.FontMetricsInt fm = customTextPaint.getFontMetricsInt();
        // Text drawn at baseline y has its centre at y + (ascent+descent)/2. The baseline is
        // shifted by that centre's offset from the line centre, (top+bottom)/2. Example: top 0,
        // bottom 40, y 30, ascent -20, descent 5 gives (5+30+30-20)/2 = 22 in integer division,
        // minus 20 is 2, so transY is 28.
        float transY = y - ((fm.descent + y + y + fm.ascent) / 2 - (bottom + top) / 2);

        canvas.drawText(charSequence.toString(), x, transY , customTextPaint);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        paint.setTextSize(fontSizePx);
        return paint;
    }
}
