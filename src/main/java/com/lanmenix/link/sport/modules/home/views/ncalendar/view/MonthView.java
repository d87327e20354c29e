/*
 * Month-page calendar view that sends a tapped date to one of three callbacks on the inherited
 * mCalendar. CalendarUtil decides which one by comparing the date with mInitialDate, and dates are
 * matched by month.
 */
package com.lanmenix.link.sport.modules.home.views.ncalendar.view;

import android.content.Context;
import android.view.ViewGroup;

import com.lanmenix.link.sport.modules.home.views.ncalendar.utils.CalendarUtil;

import java.util.List;

import org.joda.time.LocalDate;

public class MonthView extends CalendarView {


    public MonthView(Context context, ViewGroup parent, LocalDate firstDate, List<LocalDate> totalDays) {
        super(context, parent, firstDate, totalDays);
    }

    @Override
    protected void dealClickDate(LocalDate bean) {
        // The last-month check runs first, so a date that passes both checks goes to
        // onClickLastMonthDate. A date that passes neither counts as being in the shown month.
        if (CalendarUtil.isLastMonth(bean, mInitialDate)) {
            mCalendar.onClickLastMonthDate(bean);
        } else if (CalendarUtil.isNextMonth(bean, mInitialDate)) {
            mCalendar.onClickNextMonthDate(bean);
        } else {
            mCalendar.onClickCurrectMonthOrWeekDate(bean);
        }
    }

    @Override
    public boolean isEqualsMonthOrWeek(LocalDate localDate, LocalDate dateTime2) {
        return CalendarUtil.isEqualsMonth(localDate, dateTime2);
    }

    @Override
    public LocalDate getFirstDate() {
        // Always returns day 1 of mInitialDate's year and month, whatever day mInitialDate itself
        // falls on.
        return new LocalDate(mInitialDate.getYear(), mInitialDate.getMonthOfYear(), 1);
    }

}
