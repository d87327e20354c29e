/*
 * Computes calendar spans from a past Date up to the present: whole weeks according to a stored
 * week-start preference, whole months with special handling for first-of-month and last-of-month
 * boundaries, and raw day differences. countWeeks aligns both ends to week starts through
 * getWeekStart and measures the gap with daysBetween, while countMonths works only on the year and
 * month fields. Every "now" value comes from Calendar.getInstance(), so results depend on the
 * device clock and default time zone.
 */
package com.lanmenix.iot.common.dao;

import com.lanmenix.iot.common.utils.SPUtils;

import java.util.Calendar;
import java.util.Date;

public class DateHelper {
    public static int countWeeks(Date date) {
        // The stored index picks the first day of the week: 1 is Sunday, 3 is Saturday and 0 is
        // Monday. Any other value makes the method return 0.
        int weekStartIndex = SPUtils.get("WEEK_START_INDEX", 1);

        Calendar cal = Calendar.getInstance();
        if (weekStartIndex == 1) {
            cal.setFirstDayOfWeek(Calendar.SUNDAY);
            // The span runs from the start of date's week to the last day of the current week and
            // is divided by 7 with truncation; both Dates keep their own time of day. A date in
            // the current week gives 6 / 7 = 0, and one in the previous week gives 13 / 7 = 1.
            Date first = getWeekStart(date, Calendar.SUNDAY);
            cal.setTime(DateHelper.getWeekStart(cal.getTime(), Calendar.SUNDAY));
            cal.add(Calendar.DATE, 6);
            return DateHelper.daysBetween(first, cal.getTime()) / 7;
        } else if (weekStartIndex == 3) {
            cal.setFirstDayOfWeek(Calendar.SATURDAY);
            Date first = getWeekStart(date, Calendar.SATURDAY);
            cal.setTime(DateHelper.getWeekStart(cal.getTime(), Calendar.SATURDAY));
            cal.add(Calendar.DATE, 6);
            return DateHelper.daysBetween(first, cal.getTime()) / 7;
        } else if (weekStartIndex == 0) {
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            Date first = getWeekStart(date, Calendar.MONDAY);
            cal.setTime(DateHelper.getWeekStart(cal.getTime(), Calendar.MONDAY));
            cal.add(Calendar.DATE, 6);
            return DateHelper.daysBetween(first, cal.getTime()) / 7;
        }
        return 0;
    }

    public static int countMonths(Date date) {
        Calendar dCal = Calendar.getInstance();
        dCal.setTime(date);

        Calendar nowDate = Calendar.getInstance();
        Calendar nowDateAdd = Calendar.getInstance();
        // Tomorrow falling on day 1 means today is the last day of its month, so the current month
        // counts as complete.
        nowDateAdd.add(Calendar.DATE, 1);
        int n = (int) (nowDate.get(Calendar.YEAR) - dCal.get(Calendar.YEAR));
        // The month difference can be negative, but combined with the year difference it still
        // gives the signed count: month 11 of last year to month 2 now is 1*12 + (2 - 11) = 3.
        int y = (int) (nowDate.get(Calendar.MONTH) - dCal.get(Calendar.MONTH));
        // Both ends sit on full months. A date on day 1 of month 3 with today the last day of
        // month 5 in the same year gives 0*12 + 2 + 1 = 3.
        if (dCal.get(Calendar.DAY_OF_MONTH) == 1 && nowDateAdd.get(Calendar.DAY_OF_MONTH) == 1) {
            return n * 12 + y + 1;
        } else if (dCal.get(Calendar.DAY_OF_MONTH) != 1 && nowDateAdd.get(Calendar.DAY_OF_MONTH) == 1) {
            return n * 12 + y;
        } else if (dCal.get(Calendar.DAY_OF_MONTH) == 1 && nowDateAdd.get(Calendar.DAY_OF_MONTH) != 1) {
            return n * 12 + y;
        } else {
            // Neither end is a month boundary, so the partial first and current months drop out:
            // day 15 of month 3 to day 10 of month 5 gives 2 - 1 = 1. Only this branch clamps the
            // result at 0.
            n = n * 12 + y;
            return n - 1 < 0 ? 0 : n - 1;
        }
    }

    public static Date getWeekStart(Date date, int first) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setFirstDayOfWeek(first);
            cal.setTime(date);
            int offsetForWeekStart = 0;
            // Calendar day constants are 1 Sunday, 2 Monday and 7 Saturday. The offset is the
            // non-positive number of days back to the most recent such day, and any other first
            // leaves the date unchanged.
            if (first == 1) {
                offsetForWeekStart = cal.get(Calendar.DAY_OF_WEEK) == 1 ? 0 : -(cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek());
            } else if (first == 2) {
                if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
                    offsetForWeekStart = 0;
                } else if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
                    offsetForWeekStart = -6;
                } else {
                    // Days after Monday move back to it, e.g. Wednesday (4) gives 2 - 4 = -2.
                    offsetForWeekStart = 2 - cal.get(Calendar.DAY_OF_WEEK);
                }
            } else if (first == 7) {
                if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
                    offsetForWeekStart = 0;
                } else {
                    // A day with index d lies d days after the previous Saturday, e.g. Monday (2)
                    // moves back 2 days.
                    offsetForWeekStart = -cal.get(Calendar.DAY_OF_WEEK);
                }
            }
            cal.add(Calendar.DAY_OF_WEEK, offsetForWeekStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cal.getTime();
    }

    public static int daysBetween(Date smDate, Date bgDate) {
        // A null on either side returns -5 instead of throwing.
        if ((smDate == null) || (bgDate == null)) {
            return -5;
        }
        // Truncates the millisecond difference toward zero, so 47 hours count as 1 day and a
        // bgDate earlier than smDate gives a negative result.
        long between_days = (bgDate.getTime() - smDate.getTime()) / (1000 * 3600 * 24);

        return (int) between_days;
    }
}
