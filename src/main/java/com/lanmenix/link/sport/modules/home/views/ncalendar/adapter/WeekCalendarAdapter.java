/*
 * Calendar adapter that builds one WeekView per page. Each page position maps to a week offset
 * from the initial date relative to mCurr. The interval count is the number of weeks between the
 * initial and end dates, worked out with the configured first day of week.
 */
package com.lanmenix.link.sport.modules.home.views.ncalendar.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lanmenix.link.sport.modules.home.views.ncalendar.utils.CalendarUtil;
import com.lanmenix.link.sport.modules.home.views.ncalendar.view.CalendarView;
import com.lanmenix.link.sport.modules.home.views.ncalendar.view.WeekView;

import java.util.List;

import org.joda.time.LocalDate;

public class WeekCalendarAdapter extends BaseCalendarAdapter {

    public WeekCalendarAdapter(Context context, LocalDate localDate,LocalDate initializeDate,LocalDate mEndDate, int mFirstDayOfWeek) {
        super(context, localDate,initializeDate,  mEndDate,mFirstDayOfWeek);
    }

    @Override
    protected CalendarView getCalendarView(ViewGroup container, final int position) {
        // Pages are seven days apart: with mCurr 10, position 12 builds its week from the date 14
        // days after mInitializeDate, and position 9 from 7 days before it.
        LocalDate mDate = mInitializeDate.plusDays((position - mCurr) * 7);
        List<LocalDate> lists = CalendarUtil.getWeekCalendar(mDate, mFirstDayOfWeek);
        WeekView calendarView = new WeekView(mContext, container, mDate, lists);
        return calendarView;
    }

    @Override
    protected int getIntervalCount(LocalDate mInitializeDate, LocalDate mEndDate, int mFirstDayOfWeek) {
      // The first day of week is passed here as well as when building each page's dates, so the
      // page count and page contents use the same week boundaries.
      return CalendarUtil.getIntervalWeek(mInitializeDate, mEndDate, mFirstDayOfWeek);
    }
}
