/*
 * Combines three wheels from layout_date_picker_view and listens to all of them. A new year or
 * month is passed straight to the day wheel. After any wheel changes, the current year, month and
 * day are read back from the wheels and sent to the single listener. Programmatic year and month
 * setters update the day wheel in the same way. The display setters apply one value to all three
 * wheels.
 */
package com.lanmenix.link.widgets.wheel.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.iot.common.widgets.wheel.date.DayWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.MonthWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.YearWheelView;

import java.util.Date;

/**
 * Picker made of year, month and day wheels (the date part of DateDetailPickerView). The day
 * wheel follows the selected year and month; every selection is reported to one listener.
 */
public class DatePickerView extends LinearLayout implements WheelView.OnItemSelectedListener<Integer> {

    /**
     * date is null whenever the day wheel is hidden; year, month and day are always filled in from
     * the wheels.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(DatePickerView view, int year, int month, int day, Date date);
    }

    private final YearWheelView yearWheel;
    private final MonthWheelView monthWheel;
    private final DayWheelView dayWheel;
    /**
     * Shown and hidden together with the day wheel.
     */
    private final TextView dayLabel;
    private OnDateSelectedListener dateSelectedListener;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated views are attached to this layout, so the findViewById calls below can find
        // them.
        LayoutInflater.from(context).inflate(R.layout.layout_date_picker_view, this);
        yearWheel = findViewById(R.id.wv_year);
        monthWheel = findViewById(R.id.wv_month);
        dayWheel = findViewById(R.id.wv_day);
        dayLabel = findViewById(R.id.tv_day);
        // This view registers as the listener for every wheel, so every selection passes through
        // onItemSelected.
        yearWheel.setOnItemSelectedListener(this);
        monthWheel.setOnItemSelectedListener(this);
        dayWheel.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(WheelView<Integer> picker, Integer data, int position) {
        // Wheels are matched by reference; a day selection changes no other wheel.
        if (picker == yearWheel) {
            dayWheel.setYear(data);
        } else if (picker == monthWheel) {
            dayWheel.setMonth(data);
        }
        if (dateSelectedListener != null) {
            // All three values are read from the wheels rather than from data, so the report is
            // complete whichever wheel moved.
            int year = getSelectedYear();
            int month = getSelectedMonth();
            int day = getSelectedDay();
            // A full date is only reported while the day wheel is shown
            Date date = dayWheel.getVisibility() == VISIBLE ? TimeUtil.createDate(year, month, day, 0, 0, 0) : null;
            // month is passed on exactly as the month wheel returns it, both here and to
            // TimeUtil.createDate.
            dateSelectedListener.onDateSelected(this, year, month, day, date);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public YearWheelView getYearWv() {
        return yearWheel;
    }

    public MonthWheelView getMonthWv() {
        return monthWheel;
    }

    public DayWheelView getDayWv() {
        return dayWheel;
    }

    public void setDayVisible(boolean show) {
        // GONE rather than INVISIBLE, so the hidden day column frees its space.
        int visibility = show ? VISIBLE : GONE;
        dayWheel.setVisibility(visibility);
        dayLabel.setVisibility(visibility);
    }

    public void setYearRange(int start, int end) {
        yearWheel.setYearRange(start, end);
    }

    public int getSelectedYear() {
        return yearWheel.getSelectedYear();
    }

    public void setSelectedYear(int year) {
        yearWheel.setSelectedYear(year);
        // Passed to the day wheel directly, just as onItemSelected does for a year the user
        // scrolls to.
        dayWheel.setYear(year);
    }

    public int getSelectedMonth() {
        return monthWheel.getSelectedMonth();
    }

    public void setSelectedMonth(int month) {
        monthWheel.setSelectedMonth(month);
        // Same as setSelectedYear, for the month.
        dayWheel.setMonth(month);
    }

    public int getSelectedDay() {
        return dayWheel.getSelectedDay();
    }

    public void setSelectedDay(int day) {
        // No other wheel depends on the day, so only the day wheel changes.
        dayWheel.setSelectedDay(day);
    }

    public void setVisibleItems(int count) {
        // Applied to the day wheel too, even while it is hidden.
        yearWheel.setVisibleItems(count);
        monthWheel.setVisibleItems(count);
        dayWheel.setVisibleItems(count);
    }

    public void setCurvedRefractRatio(float ratio) {
        yearWheel.setCurvedRefractRatio(ratio);
        monthWheel.setCurvedRefractRatio(ratio);
        dayWheel.setCurvedRefractRatio(ratio);
    }

    public void setNormalItemTextColor(int color) {
        yearWheel.setNormalItemTextColor(color);
        monthWheel.setNormalItemTextColor(color);
        dayWheel.setNormalItemTextColor(color);
    }

    public void setSelectedItemTextColor(int color) {
        yearWheel.setSelectedItemTextColor(color);
        monthWheel.setSelectedItemTextColor(color);
        dayWheel.setSelectedItemTextColor(color);
    }

    public void setItemTextSize(float size, boolean isSp) {
        // isSp and isDp are passed unchanged to each wheel, which decides how to read the number.
        yearWheel.setTextSize(size, isSp);
        monthWheel.setTextSize(size, isSp);
        dayWheel.setTextSize(size, isSp);
    }

    public void setItemSpacing(float spacing, boolean isDp) {
        yearWheel.setLineSpacing(spacing, isDp);
        monthWheel.setLineSpacing(spacing, isDp);
        dayWheel.setLineSpacing(spacing, isDp);
    }

    public void setSoundEffect(boolean enabled) {
        yearWheel.setSoundEffect(enabled);
        monthWheel.setSoundEffect(enabled);
        dayWheel.setSoundEffect(enabled);
    }
}
