/*
 * Draws a row of weekday labels, one per entry of dayLabels, in equal-width cells across the
 * padded content area of a text view, centred both ways in each cell. The constructor sets the
 * paint colour and centre alignment and fetches the label resource ids ordered from the week's
 * first day. onDraw then draws the labels on top of whatever the base text view renders.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.WeekUtil;

public class WeekBar extends AppCompatTextView {


    // 按一周首日排序的星期名称资源 id
    public int[] dayLabels;
    private TextPaint textPaint = getPaint();

    public WeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(getResources().getColor(R.color.month_calendar_title_color));
        textPaint.setTextAlign(Paint.Align.CENTER);
        int firstDayType = WeekUtil.getWeekFirstDayType();
        this.dayLabels = WeekUtil.getWeekNamesOrdered(context, firstDayType);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int contentWidth = getMeasuredWidth() - paddingRight - paddingLeft;
        int contentHeight = getMeasuredHeight() - paddingTop - paddingBottom;
        // Integer division spreads the rounding across cells: 700 px over 7 labels gives cells
        // starting at 0, 100, 200 and so on, each offset by paddingLeft.
        for (int i = 0; i < dayLabels.length; i++) {
            Rect rect = new Rect(contentWidth * i / dayLabels.length + paddingLeft
                    , paddingTop,
                    contentWidth * (i + 1) / dayLabels.length + paddingLeft,
                    contentHeight + paddingTop);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // 用字体的 top 和 bottom 计算竖直居中的基线
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            // top is negative and bottom positive, so subtracting their mean puts the middle of
            // the glyph box on the cell centre. Example: centre 50, top -30, bottom 8 give a
            // baseline of 61.
            int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);
            canvas.drawText(getContext().getString(dayLabels[i]), rect.centerX(), baseLineY, textPaint);
        }

    }
}
