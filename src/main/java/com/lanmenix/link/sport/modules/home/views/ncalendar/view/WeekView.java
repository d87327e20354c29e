/*
 * Week-page calendar view where every tap goes to onClickCurrectMonthOrWeekDate. A date matches
 * when it is in the inherited mDateList, and the second argument is ignored.
 */
package com.lanmenix.link.sport.modules.home.views.ncalendar.view;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import org.joda.time.LocalDate;

public class WeekView extends CalendarView {

    public WeekView(Context context, ViewGroup parent, LocalDate firstDate, List<LocalDate> totalDays) {
        super(context, parent,firstDate,totalDays);
    }

    @Override
    protected void dealClickDate(LocalDate bean) {
        mCalendar.onClickCurrectMonthOrWeekDate(bean);
    }

    @Override
    public boolean isEqualsMonthOrWeek(LocalDate localDate, LocalDate dateTime2) {
        return mDateList.contains(localDate);
    }

    @Override
    public LocalDate getFirstDate() {
        // Returns the first element of mDateList; an empty list would throw here.
        return mDateList.get(0);
    }
}
