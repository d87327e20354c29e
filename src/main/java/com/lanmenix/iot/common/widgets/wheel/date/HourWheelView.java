/*
 * Hour wheel with items 1 to 24 instead of 0 to 23, so midnight is shown as 24. The default
 * selection changes HOUR_OF_DAY 0 to 24 to fit that list. Selection maps an hour to position hour
 * - 1, and values outside 1–24 are ignored. The public setData is blocked; setMaxData can replace
 * the list with items 1 to a given count.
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
 * hour wheel view
 *
 */
@Keep
public class HourWheelView extends WheelView<Integer> {

    private Calendar calendar;

    private int year;

    private int month;

    private int day;


    public HourWheelView(Context context) {
        this(context, null);
    }

    public HourWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HourWheelView);
        calendar = Calendar.getInstance();
        year = typedArray.getInt(R.styleable.HourWheelView_hour_wv_year, calendar.get(Calendar.YEAR));
        day = typedArray.getInt(R.styleable.HourWheelView_hour_wv_day, calendar.get(Calendar.DAY_OF_MONTH));
        month = typedArray.getInt(R.styleable.HourWheelView_hour_wv_month, calendar.get(Calendar.MONTH) + 1);
        // HOUR_OF_DAY is 0–23, and 0 has no item in this list, so it is mapped to 24; e.g. 14
        // stays 14.
        int hour = typedArray.getInt(R.styleable.HourWheelView_selected_hour, calendar.get(Calendar.HOUR_OF_DAY) == 0 ? 24 : calendar.get(Calendar.HOUR_OF_DAY));
        typedArray.recycle();
        updateHours();
        setSelectedHour(hour);
    }

    private void updateHours() {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.roll(Calendar.HOUR_OF_DAY, -1);
        List<Integer> timeEntities = new ArrayList<>(1);
        // The list is always 24 items, whatever year, month and day are stored.
        for (int i = 1; i <= 24; i++) {
            timeEntities.add(i);
        }
        super.setData(timeEntities);
    }

    /**
     * Replaces the items with 1 to hourMax, e.g. 12 gives 12 items.
     */
    public void setMaxData(int hourMax) {
        List<Integer> days = new ArrayList<>(1);
        for (int i = 1; i <= hourMax; i++) {
            days.add(i);
        }
        super.setData(days);
    }


    public int getSelectedHour() {
        return getSelectedItemData();
    }

    public void setSelectedHour(int hour) {
        selectHour(hour, false);
    }


    public void selectHour(int hour, boolean smoothScroll) {
        selectHour(hour, smoothScroll, 0);
    }


    public void selectHour(int hour, boolean smoothScroll, int delayScrollTime) {
        // The check uses the fixed 1–24 range, not a length set through setMaxData.
        if (hour >= 1 && hour <= 24) {
            selectHourIndex(hour, smoothScroll, delayScrollTime);
        }
    }



    private void selectHourIndex(int index, boolean smoothScroll, int delayScrollTime) {
        // Hour 1 is at position 0, so e.g. hour 24 maps to position 23.
        setSelectedItemPosition(index - 1, smoothScroll, delayScrollTime);
    }

    @Override
    public void setData(List<Integer> data) {
        // Blocked so that callers cannot replace the list directly; this class itself uses
        // super.setData.
        throw new UnsupportedOperationException("You can not invoke setData method in " + HourWheelView.class.getSimpleName() + ".");
    }
}
