/*
 * Draws a row of weekday labels by splitting the padded width into equal columns, one for each
 * entry in days. The label order comes from WeekUtil, using the user's stored week start day. That
 * value is read once in the constructor, so a later change to the setting shows only after days is
 * reassigned or a new WeekBar is made.
 */
package com.lanmenix.link.sport.modules.home.views.ncalendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.util.SPForUser;
import com.lanmenix.link.sport.util.WeekUtil;

public class WeekBar extends AppCompatTextView {

    private int type;
    private TextPaint textPaint;
    public int[] days;

    public WeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NCalendar);

        type = typedArray.getInt(R.styleable.NCalendar_firstDayOfWeek, 300);

        // Recycle the pooled TypedArray once the attribute is read; it must not be used after this
        // line.
        typedArray.recycle();
        textPaint = this.getPaint();
        textPaint.setColor(getResources().getColor(R.color.home_detail_week_color));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Each entry is a string resource id, because onDraw passes it to getString.
        days = WeekUtil.getWeeksByWeekStartDay(context,SPForUser.getWeekStartDay());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int width = getMeasuredWidth() - paddingRight - paddingLeft;
        int height = getMeasuredHeight() - paddingTop - paddingBottom;


        for (int i = 0; i < days.length; i++) {
            // Column i runs from width*i/n to width*(i+1)/n, shifted by the left padding. For
            // example, a width of 700 with 7 days gives 100px columns, so column 2 spans 200 to
            // 300. The integer edges of neighbouring columns meet exactly.
            Rect rect = new Rect(width * i / days.length + paddingLeft,
                    paddingTop,
                    width * (i + 1) / days.length + paddingLeft,
                    paddingTop + height);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            // Centres the text vertically. top is negative and bottom positive, so subtracting
            // their average from centerY lowers the baseline by half the glyph box. x is centerX
            // because the text alignment is CENTER.
            int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);

            canvas.drawText(getContext().getString(days[i]), rect.centerX(), baseLineY, textPaint);

        }


    }
}
