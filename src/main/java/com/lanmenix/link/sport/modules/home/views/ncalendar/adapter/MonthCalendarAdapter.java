/*
 * Calendar adapter that builds one MonthView per page. Each page position maps to a month counted
 * from the initial date relative to mCurr. The base adapter receives the number of months between
 * the initial and end dates as the interval count.
 */
package com.lanmenix.link.sport.modules.home.views.ncalendar.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lanmenix.link.sport.modules.home.views.ncalendar.utils.CalendarUtil;
import com.lanmenix.link.sport.modules.home.views.ncalendar.view.CalendarView;
import com.lanmenix.link.sport.modules.home.views.ncalendar.view.MonthView;

import java.util.List;

import org.joda.time.LocalDate;

public class MonthCalendarAdapter extends BaseCalendarAdapter {


    public MonthCalendarAdapter(Context context, LocalDate localDate, LocalDate initializeDate, LocalDate mEndDate, int mFirstDayOfWeek) {
        super(context, localDate,initializeDate, mEndDate,mFirstDayOfWeek);
    }

    @Override
    protected CalendarView getCalendarView(ViewGroup container, int position) {
        // The offset from mCurr counts in months: with mCurr 5, position 7 shows two months after
        // mInitializeDate and position 4 shows one month before it.
        LocalDate mDate = mInitializeDate.plusMonths(position - mCurr);
        List<LocalDate> lists = CalendarUtil.getMonthCalendar(mDate, mFirstDayOfWeek);
        MonthView calendarView = new MonthView(mContext, container, mDate, lists);
        return calendarView;
    }

    @Override
    protected int getIntervalCount(LocalDate mInitializeDate, LocalDate mEndDate, int mFirstDayOfWeek) {
        return CalendarUtil.getIntervalMonths(mInitializeDate, mEndDate);
    }
}
