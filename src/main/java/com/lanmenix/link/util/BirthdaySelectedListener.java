/*
 * Adapts a date-picker callback to a static handler. The constructor captures a flag, three
 * indexes and the month, day and picker views. Each onDateSelected call passes those fields,
 * followed by the callback's own arguments, to DialogUtil.onBirthdayDateSelected, so the listener
 * holds no logic of its own.
 */
package com.lanmenix.link.util;

import com.lanmenix.iot.common.widgets.wheel.date.DayWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.MonthWheelView;
import com.lanmenix.link.widgets.wheel.date.DatePickerView;

import java.util.Date;

public final class BirthdaySelectedListener implements DatePickerView.OnDateSelectedListener {
    public final boolean flag;
    public final int yearIndex;
    public final MonthWheelView monthView;
    public final int monthIndex;
    public final DayWheelView dayView;

    public final int dayIndex;
    public final DatePickerView datePickerView;

    public BirthdaySelectedListener(boolean flag, int yearIndex, MonthWheelView monthView, int monthIndex, DayWheelView dayView, int dayIndex, DatePickerView datePickerView) {
        this.flag = flag;
        this.yearIndex = yearIndex;
        this.monthView = monthView;
        this.monthIndex = monthIndex;
        this.dayView = dayView;
        this.dayIndex = dayIndex;
        this.datePickerView = datePickerView;
    }

    @Override
    public final void onDateSelected(DatePickerView view, int year, int month, int day, Date date) {
        // The captured fields come first, in constructor order, and the callback arguments follow
        // in the order they were received.
        DialogUtil.onBirthdayDateSelected(flag
                , yearIndex, monthView, monthIndex, dayView, dayIndex, datePickerView,
                view, year, month, day, date);
    }
}
