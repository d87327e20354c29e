/*
 * Minute wheel with items 1 to 60 instead of 0 to 59. Selection maps a minute to position minute -
 * 1 and ignores values outside 1–60. The default selection comes straight from Calendar.MINUTE,
 * which is 0–59, so a default of 0 matches no item and nothing is selected. The public setData is
 * blocked; setMaxData can replace the list with items 1 to a given count.
 */
package com.lanmenix.iot.common.widgets.wheel.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * minute wheel view
 *
 */
@Keep
public class MinuteWheelView extends WheelView<Integer> {

    private Calendar calendar;

    private int year;

    private int month;

    private int day;

    private int hour;


    public MinuteWheelView(Context context) {
        this(context, null);
    }

    public MinuteWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinuteWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MinuteWheelView);
        calendar = Calendar.getInstance();
        year = typedArray.getInt(R.styleable.MinuteWheelView_minute_wv_year, calendar.get(Calendar.YEAR));
        day = typedArray.getInt(R.styleable.MinuteWheelView_minute_wv_day, calendar.get(Calendar.DAY_OF_MONTH));
        month = typedArray.getInt(R.styleable.MinuteWheelView_minute_wv_month, calendar.get(Calendar.MONTH) + 1);
        // Only written into the calendar by updateMinutes; the item list does not depend on it.
        hour = typedArray.getInt(R.styleable.MinuteWheelView_minute_wv_hour, calendar.get(Calendar.HOUR_OF_DAY) + 1);
        // Calendar.MINUTE is 0–59; e.g. 0 fails the 1–60 check in selectMinute, so no position is
        // set.
        int minute = typedArray.getInt(R.styleable.MinuteWheelView_wv_selected_minute, Calendar.getInstance().get(Calendar.MINUTE));
        typedArray.recycle();
        updateMinutes();
        setSelectedMinute(minute);
    }

    private void updateMinutes() {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 1);
        calendar.roll(Calendar.MINUTE, -1);
        List<Integer> timeEntities = new ArrayList<>(1);
        // The list is always 60 items, whatever date and hour are stored.
        for (int i = 1; i <= 60; i++) {
            timeEntities.add(i);
        }
        super.setData(timeEntities);
    }

    /**
     * Replaces the items with 1 to minuteMax; selectMinute still checks against 1–60.
     */
    public void setMaxData(int minuteMax) {
        List<Integer> days = new ArrayList<>(1);
        for (int i = 1; i <= minuteMax; i++) {
            days.add(i);
        }
        super.setData(days);
    }


    public int getSelectedMinute() {
        return getSelectedItemData();
    }

    public void setSelectedMinute(int minute) {
        selectMinute(minute, false);
    }


    public void selectMinute(int minute, boolean smoothScroll) {
        selectMinute(minute, smoothScroll, 0);
    }


    public void selectMinute(int minute, boolean smoothScroll, int delayScrollTime) {
        // A minute outside 1–60 is ignored and the current position stays as it was.
        if (minute >= 1 && minute <= 60) {
            selectMinuteIndex(minute, smoothScroll, delayScrollTime);
        }
    }



    private void selectMinuteIndex(int index, boolean smoothScroll, int delayScrollTime) {
        // Minute 1 is at position 0, so e.g. minute 60 maps to position 59.
        setSelectedItemPosition(index - 1, smoothScroll, delayScrollTime);
    }

    @Override
    public void setData(List<Integer> data) {
        // Blocked so that callers cannot replace the list directly; this class itself uses
        // super.setData.
        throw new UnsupportedOperationException("You can not invoke setData method in " + MinuteWheelView.class.getSimpleName() + ".");
    }
}
