/*
 * Draws the weekday names across the view in equal columns, each name centred across and down in
 * its column. The names are string resource ids ordered by the week-start setting from CacheStore,
 * read once in the constructor, so a later change is not seen by this view.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.lanmenix.iot.bracelet.util.CacheStore;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.WeekUtil;

public class WeekBar extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * This is the TextView's own paint, so the settings in the constructor apply to its normal
     * text too.
     */
    private TextPaint textPaint = getPaint();
    public int[] weekNames;
    public WeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(getResources().getColor(R.color.month_calendar_title_color));
        textPaint.setTextSize(getResources().getDimension(R.dimen.sp_12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        weekNames = WeekUtil.getWeekNamesOrdered(getContext(), CacheStore.getWeekStartType());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int width = getMeasuredWidth() - right - left;
        int height = getMeasuredHeight() - top - bottom;
        for (int i = 0; i < weekNames.length; i++) {
            // Multiplying before dividing spreads the remainder: a 700px width with 7 names gives
            // columns 0-100, 100-200 and so on, plus the left padding.
            Rect rect = new Rect(i * width / weekNames.length + left, top, (i + 1) * width / weekNames.length + left, top + height);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top1 = fontMetrics.top;       //基线到字体上边框的距离
            float bottom1 = fontMetrics.bottom;
            // Subtracting the mean of top and bottom centres the glyphs: centreY 20, top -14,
            // bottom 4 gives 20 + 7 - 2 = 25.
            int baseLineY = (int) (rect.centerY() - top1/2 - bottom1/2);//基线中间点的y轴计算公式
            canvas.drawText(getContext().getString(weekNames[i]), rect.centerX(), baseLineY, textPaint);

        }
    }
}
