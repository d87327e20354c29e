/*
 * Draws a row of string resources, such as weekday names, in equal-width cells across the view's
 * padded width, each centred horizontally and vertically with the view's own paint. The base
 * TextView drawing runs first, and the row is painted on top once setText(int[]) has supplied
 * resource ids.
 */
package com.lanmenix.iot.common.widgets.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HorGridTextView extends AppCompatTextView {
    private TextPaint mTextPaint;
    private int[] texts;
    private Rect rect;

    public HorGridTextView(Context context) {
        super(context);
        initPaint();
    }

    public HorGridTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        mTextPaint = getPaint();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        rect = new Rect();
    }

    @Override
    public void setTextColor(int color) {
        // The TextView's colour state is updated too, so the base draw keeps this colour.
        super.setTextColor(color);
        mTextPaint.setColor(color);
    }

    /**
     * Only stores the ids; nothing is drawn until the next onDraw.
     */
    public void setText(int[] texts) {
        this.texts = texts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (texts == null) {
            return;
        }
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        int cellWidth = this.getMeasuredWidth() - paddingRight - paddingLeft;
        int cellHeight = this.getMeasuredHeight() - paddingTop - paddingBottom;

        for (int i = 0; i < texts.length; i++) {
            // Cell edges are computed as i * width / n so the leftover pixels spread over the row:
            // 703 px over 7 cells gives edges 0, 100, 200, 301, 401, 502, 602, 703.
            rect.left = i * cellWidth / texts.length + paddingLeft;
            rect.top = paddingTop;
            rect.right = (i + 1) * cellWidth / texts.length + paddingLeft;
            rect.bottom = paddingTop + cellHeight;
            // With top -30 and bottom 8 around a cell centre of 50, the baseline lands at 50 + 15
            // - 4 = 61, which centres the glyph box.
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float top = fontMetrics.top;//为基线到字体上边框的距离
            float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
            int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
            canvas.drawText(getContext().getString(texts[i]), rect.centerX(), baseLineY, mTextPaint);
        }
    }


}
