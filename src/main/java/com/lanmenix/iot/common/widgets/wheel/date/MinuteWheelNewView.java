/*
 * Minute wheel whose items are TimeEntity objects for every minute from minStart to maxEnd, maps a
 * minute to its position by subtracting minStart. Unlike the hour wheel, a minute outside the
 * range is not ignored: it is replaced by minStart. TimePickerViewDialog2 also uses this class for
 * its second wheel. The public setData is blocked, so the items change only through
 * setMinuteRange.
 */
package com.lanmenix.iot.common.widgets.wheel.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.wheel.TimeEntity;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * minute wheel view
 *
 */
@Keep
public class MinuteWheelNewView extends WheelView<TimeEntity> {

    private Calendar calendar;

    private int year;

    private int month;

    private int day;
    private int hour;
    /**
     * Inclusive bounds; with the defaults the list has 60 items, from 0 to 59.
     */
    private int minStart = 0;
    private int maxEnd = 59;


    public MinuteWheelNewView(Context context) {
        this(context, null);
    }

    public MinuteWheelNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinuteWheelNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MinuteWheelView);
        calendar = Calendar.getInstance();
        year = typedArray.getInt(R.styleable.MinuteWheelView_minute_wv_year, calendar.get(Calendar.YEAR));
        day = typedArray.getInt(R.styleable.MinuteWheelView_minute_wv_day, calendar.get(Calendar.DAY_OF_MONTH));
        month = typedArray.getInt(R.styleable.MinuteWheelView_minute_wv_month, calendar.get(Calendar.MONTH) + 1);
        // Only written into the calendar by updateMinutes; the item list does not depend on it.
        hour = typedArray.getInt(R.styleable.MinuteWheelView_minute_wv_hour, calendar.get(Calendar.HOUR_OF_DAY) + 1);
        int minute = typedArray.getInt(R.styleable.MinuteWheelView_wv_selected_minute, Calendar.getInstance().get(Calendar.MINUTE));
        typedArray.recycle();
        updateMinutes();
        // Runs after updateMinutes so that the position computed from minStart points into the new
        // list.
        setSelectedMinute(minute);
    }

    private void updateMinutes() {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 1);
        calendar.roll(Calendar.MINUTE, -1);
        List<TimeEntity> timeEntities = new ArrayList<>(1);
        // E.g. a range of 15–45 gives 31 items, 15 through 45.
        for (int i = minStart; i <= maxEnd; i++) {
            timeEntities.add(new TimeEntity(i,""));
        }
        super.setData(timeEntities);
    }

    /**
     * Rebuilds the items without selecting anything, so callers set the minute again afterwards.
     */
    public void setMinuteRange(int start, int end) {
        this.minStart = start;
        this.maxEnd = end;
        updateMinutes();
    }


    public TimeEntity getSelectedMinute() {
        return getSelectedItemData();
    }

    public void setSelectedMinute(int minute) {
        selectMinute(minute, false);
    }


    public void selectMinute(int minute, boolean smoothScroll) {
        selectMinute(minute, smoothScroll, 0);
    }


    public void selectMinute(int minute, boolean smoothScroll, int delayScrollTime) {
        // An out-of-range minute falls back to the start, e.g. range 10–50 with minute 5 selects
        // 10, which is position 0.
        if (minute < minStart || minute> maxEnd) {
            minute = minStart;
        }
        selectMinuteIndex(minute, smoothScroll, delayScrollTime);
    }



    private void selectMinuteIndex(int index, boolean smoothScroll, int delayScrollTime) {
        // E.g. minStart 10 and minute 25 give position 15.
        setSelectedItemPosition(index - minStart, smoothScroll, delayScrollTime);
    }

    @Override
    public void setData(List<TimeEntity> data) {
        // Blocked so that callers cannot replace the list directly; this class itself uses
        // super.setData.
        throw new UnsupportedOperationException("You can not invoke setData method in " + MinuteWheelNewView.class.getSimpleName() + ".");
    }
}
