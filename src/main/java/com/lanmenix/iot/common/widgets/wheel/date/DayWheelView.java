/*
 * Day-of-month wheel whose items run from 1 to the length of the chosen month. updateDays finds
 * that length with a Calendar and takes the matching list from a static cache shared by all
 * instances. The Calendar stays on the month's last day, and selectDay reads it as the upper
 * bound. The public setData is blocked, so the items change only through setYear, setMonth and
 * setMaxData.
 */
package com.lanmenix.iot.common.widgets.wheel.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * day wheel view
 *
 */
@Keep
public class DayWheelView extends WheelView<Integer> {

    /**
     * Keyed by month length (28 to 31), so at most four lists exist, and every instance shares
     * them; the lists must not be changed.
     */
    private static final SparseArray<List<Integer>> dayCache = new SparseArray<>(1);

    /**
     * After updateDays this holds the last day of the current month, which selectDay uses as the
     * upper bound.
     */
    private Calendar calendar = Calendar.getInstance();

    private int year;

    private int month;


    public DayWheelView(Context context) {
        this(context, null);
    }

    public DayWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DayWheelView);
        year = typedArray.getInt(R.styleable.DayWheelView_wv_year, calendar.get(Calendar.YEAR));
        // Calendar.MONTH is 0-based, so 1 is added to store the month as 1–12; updateDays
        // subtracts it again.
        month = typedArray.getInt(R.styleable.DayWheelView_wv_month, calendar.get(Calendar.MONTH) + 1);
        int day = typedArray.getInt(R.styleable.DayWheelView_wv_selectedDay, calendar.get(Calendar.DAY_OF_MONTH));
        typedArray.recycle();
        // The items must be built first, because selectDay reads the month length that updateDays
        // leaves in the calendar.
        updateDays();
        setSelectedDay(day);
    }

    public void setYear(int year) {
        this.year = year;
        updateDays();
    }

    public int getYear() {
        return year;
    }

    public void setMonth(int month) {
        this.month = month;
        updateDays();
    }

    public int getMonth() {
        return month;
    }

    private void updateDays() {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // roll wraps within the month without changing it, so day 1 rolled back by one becomes the
        // last day, e.g. 29 for February in a leap year.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        List<Integer> days = dayCache.get(maxDay);
        if (days == null) {
            days = new ArrayList<>(1);
            for (int i = 1; i <= maxDay; i++) {
                days.add(i);
            }
            dayCache.put(maxDay, days);
        }
        super.setData(days);
    }

    /**
     * Builds a new list from 1 to maxValue without the cache and without touching the calendar, so
     * selectDay still limits days by the calendar's month.
     */
    public void setMaxData(int maxValue) {
        List<Integer> days = new ArrayList<>(1);
        for (int i = 1; i <= maxValue; i++) {
            days.add(i);
        }
        super.setData(days);
    }


    public int getSelectedDay() {
        return getSelectedItemData();
    }

    public void setSelectedDay(int day) {
        selectDay(day, false);
    }


    public void selectDay(int day, boolean smoothScroll) {
        selectDay(day, smoothScroll, 0);
    }


    public void selectDay(int day, boolean smoothScroll, int delayScrollTime) {
        int maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        // A day outside 1 to the month length is ignored, and the current position stays as it
        // was.
        if (day >= 1 && day <= maxDay) {
            selectDayIndex(day, smoothScroll, delayScrollTime);
        }
    }

    private void selectDayIndex(int index, boolean smoothScroll, int delayScrollTime) {
        // Day 1 is at position 0, so e.g. day 15 maps to position 14.
        setSelectedItemPosition(index - 1, smoothScroll, delayScrollTime);
    }

    @Override
    public void setData(List<Integer> data) {
        // Blocked so that callers cannot replace the derived list; this class itself uses
        // super.setData.
        throw new UnsupportedOperationException("You can not invoke setData method in " +  DayWheelView.class.getSimpleName() + ".");
    }
}
