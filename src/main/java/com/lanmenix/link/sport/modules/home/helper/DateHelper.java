/*
 * Converts dates into offsets from today for the home screen: a week index counting whole weeks
 * between the given date's week and the current week, and a month index counting calendar months.
 * Two supporting helpers move a date back to the start of its week and count whole days between
 * two dates. getWeekIndex relies on both helpers and reads the user's week-start setting on every
 * call.
 */
package com.lanmenix.link.sport.modules.home.helper;

import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.util.SPForUser;

import java.util.Calendar;
import java.util.Date;

public class DateHelper {

    /**
     * @description: 取指定日期所在周与本周相差的周数
     */
    public static int getWeekIndex(Date sDate) {
        // Only 0 (Monday start), 1 (Sunday start) and 3 (Saturday start) are handled; any other
        // stored value leaves iweek at 0.
        int startDay = SPForUser.getWeekStartDay();
        Calendar c = Calendar.getInstance();
        int iweek = 0;
        if (startDay == 1) {
            c.setFirstDayOfWeek(Calendar.SUNDAY);
            // The given date moves back to its week start, and the current moment moves to the
            // last day of the current week (week start plus six). Both keep their time of day, so
            // a date in the current week spans about 5 to 6 days and divides to 0, while a date in
            // the previous week spans about 12 to 13 days and gives 1.
            Date date = getFirstDayOfWeek(sDate, Calendar.SUNDAY);
            c.setTime(getFirstDayOfWeek(c.getTime(), Calendar.SUNDAY));
            c.add(Calendar.DAY_OF_MONTH, 6);
            iweek = getDaysBetweenDate(date, c.getTime()) / 7;
        } else if (startDay == 3) {
            c.setFirstDayOfWeek(Calendar.SATURDAY);
            Date date = getFirstDayOfWeek(sDate, Calendar.SATURDAY);
            c.setTime(getFirstDayOfWeek(c.getTime(), Calendar.SATURDAY));
            c.add(Calendar.DAY_OF_MONTH, 6);
            iweek = getDaysBetweenDate(date, c.getTime()) / 7;
        } else if (startDay == 0) {
            c.setFirstDayOfWeek(Calendar.MONDAY);
            Date date = getFirstDayOfWeek(sDate, Calendar.MONDAY);
            c.setTime(getFirstDayOfWeek(c.getTime(), Calendar.MONDAY));
            c.add(Calendar.DAY_OF_MONTH, 6);
            iweek = getDaysBetweenDate(date, c.getTime()) / 7;
        }
        return iweek;
    }

    /**
     * @description 获取是第多少个月
     */
    public static int getMonthIndex(Date dateTime) {
        Calendar c = Calendar.getInstance();
        c.setTime(dateTime);
        Calendar nowC = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        int b_year = nowC.get(Calendar.YEAR) - c.get(Calendar.YEAR); // 相差多少年
        int b_yue = nowC.get(Calendar.MONTH) - c.get(Calendar.MONTH); // 相差多少月
        // When dateTime is the 1st and today is the last day of its month (tomorrow is the 1st),
        // one is added. For example, dateTime March 1 and today March 31 gives 0 + 1 = 1. Every
        // other case returns the plain month difference.
        if (c.get(Calendar.DATE) == 1 && tomorrow.get(Calendar.DATE) == 1) {
            return b_year * 12 + b_yue + 1;
        } else if (c.get(Calendar.DATE) != 1 && tomorrow.get(Calendar.DATE) == 1) {
            return b_year * 12 + b_yue;
        } else if (c.get(Calendar.DATE) == 1 && tomorrow.get(Calendar.DATE) != 1) {
            return b_year * 12 + b_yue;
        } else {
            int index = b_year * 12 + b_yue;
            // An index below 1 means zero or negative (a later month than now), and both are
            // reported as 0.
            if (index - 1 < 0) {
                index = 0;
            }
            return index;
        }
    }

    /**
     * 获取日期所在周的第一天
     *
     * @param sDate 指定日期
     * @param firstWeek 一周的起始日
     * @return 如果日期有误，则返回当前日期
     */
    public static Date getFirstDayOfWeek(Date sDate, int firstWeek) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setFirstDayOfWeek(firstWeek);
            cal.setTime(sDate);
            // Calendar numbers the days Sunday=1 through Saturday=7, and firstWeek uses the same
            // constants; i becomes the negative day offset back to the week start.
            int DAY_OF_WEEK = cal.get(Calendar.DAY_OF_WEEK);
            LogUtil.d("DAY_OF_WEEK=" + DAY_OF_WEEK);
            int i = 0;
            if (firstWeek == 1) {
                if (DAY_OF_WEEK != 1) {
                    // For example, Wednesday (4) gives -3, which lands on Sunday.
                    i = -(DAY_OF_WEEK - 1);
                }

            } else if (firstWeek == 2) {

                if (DAY_OF_WEEK != 2) {
                    if (DAY_OF_WEEK == 1) {
                        // For a Monday start, Sunday is the last day of the week, so it steps back
                        // six days rather than one.
                        i = -6;
                    } else {
                        i = -(DAY_OF_WEEK - 2);
                    }
                }
            } else if (firstWeek == 7) {

                if (DAY_OF_WEEK != 7) {
                    // For a Saturday start, Sunday (1) steps back 1 and Friday (6) steps back 6,
                    // and both reach the previous Saturday.
                    i = -cal.get(Calendar.DAY_OF_WEEK);
                }
            }

            // Only the date moves and the time of day is kept. Any other firstWeek value leaves i
            // at 0 and returns sDate unchanged.
            cal.add(Calendar.DAY_OF_WEEK, i);
        } catch (Exception e) {
            // If setTime throws, for example on a null sDate, cal still holds the moment it was
            // created, so the current time is returned.
            e.printStackTrace();
        }
        return cal.getTime();
    }

    /**
     * 取得日期间相差天数
     *
     * @param date1
     * @param date2
     * @return date2 减去 date1 的天数，任一为空时返回 -5
     */
    public static int getDaysBetweenDate(Date date1, Date date2) {
        if (date1 == null || date2 == null)
            return -5;
        // Milliseconds are divided by 86,400,000 and truncated toward zero, so 1 day 23 hours
        // counts as 1 and a date2 before date1 gives a negative count.
        int days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
        LogUtil.d("getDaysBetweenDate=" + DateUtil.formatDateToStr(date1) + " - " + DateUtil.formatDateToStr(date2) + "  " + days);
        return days;
    }

}
