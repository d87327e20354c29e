/*
 * Calendar arithmetic that turns a date into an offset back from the present, counted in whole
 * weeks or months. getWeekIndex reads the week-start preference, takes the first day of the given
 * date's week from getFirstDayOfWeek and the last day of the current week, then divides the whole
 * days between them, from getDaysBetweenDate, by 7.
 */
package com.prinono.app.comm.lib.dao;

import com.lanmenix.iot.common.utils.SharePreferenceUtils;

import java.util.Calendar;
import java.util.Date;

public class DateHelper {

    /**
     * 获取 指定日期所在周 距离 当前周 的周数差
     * 一周的起始设置：0：星期一 1：星期天 3：星期六
     */
    public static int getWeekIndex(Date date) {
        // 一周的起始设置：0：星期一 1：星期天 3：星期六
        int weekStart = SharePreferenceUtils.getInt("WEEK_START_INDEX", 1);
        Calendar currentDate = Calendar.getInstance();
        // The preference defaults to 1, a Sunday start; any value other than 0, 1 or 3 skips every
        // branch and returns 0.
        if (weekStart == 1) {
            currentDate.setFirstDayOfWeek(Calendar.SUNDAY);
            Date startOldDate = getFirstDayOfWeek(date, Calendar.SUNDAY);
            currentDate.setTime(getFirstDayOfWeek(currentDate.getTime(), Calendar.SUNDAY));
            currentDate.add(Calendar.DATE, 6);
            // Measuring to the current week's last day makes a date in this week give 0 to 6 days,
            // /7 = 0, and a date whose week starts seven days earlier give 13 days, /7 = 1.
            int result = getDaysBetweenDate(startOldDate, currentDate.getTime()) / 7;
            return result;
        } else if (weekStart == 3) {
            currentDate.setFirstDayOfWeek(Calendar.SATURDAY);
            Date startOldDate = getFirstDayOfWeek(date, Calendar.SATURDAY);
            currentDate.setTime(getFirstDayOfWeek(currentDate.getTime(), Calendar.SATURDAY));
            currentDate.add(Calendar.DATE, 6);
            int result = getDaysBetweenDate(startOldDate, currentDate.getTime()) / 7;
            return result;
        } else if (weekStart == 0) {
            currentDate.setFirstDayOfWeek(Calendar.MONDAY);
            Date startOldDate = getFirstDayOfWeek(date, Calendar.MONDAY);
            currentDate.setTime(getFirstDayOfWeek(currentDate.getTime(), Calendar.MONDAY));
            currentDate.add(Calendar.DATE, 6);
            int result = getDaysBetweenDate(startOldDate, currentDate.getTime()) / 7;
            return result;
        }
        return 0;
    }

    /**
     * 获取 指定时间 距离 当前时间 月份差
     */
    public static int getMonthIndex(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar today = Calendar.getInstance();
        Calendar nextDay = Calendar.getInstance();
        nextDay.add(Calendar.DATE, 1);
        int index = 0;
        int startYear = calendar.get(Calendar.YEAR);
        int endYear = today.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH);
        int endMonth = today.get(Calendar.MONTH);
        int year = endYear - startYear;
        int month = endMonth - startMonth;
        index = year * 12 + month;
        // index is the plain month difference that ignores days. A nextDay on the 1st means today
        // is the last day of its month. Example: date 1 March, today 31 March gives index 0,
        // returned as 1.
        if (calendar.get(Calendar.DAY_OF_MONTH) == 1 && nextDay.get(Calendar.DAY_OF_MONTH) == 1) {
            return index + 1;
        }
        else if (calendar.get(Calendar.DAY_OF_MONTH) != 1 && nextDay.get(Calendar.DAY_OF_MONTH) == 1) {
            return index;
        }
        else if (calendar.get(Calendar.DAY_OF_MONTH) == 1 && nextDay.get(Calendar.DAY_OF_MONTH) != 1) {
            return index;
        }
        else if (index - 1 < 0) {
            return 0;
        }
        return index;
    }

    /**
     * 一周的第一天
     */
    public static Date getFirstDayOfWeek(Date date, int weekStartIndex) {
        Calendar cal = Calendar.getInstance();
        try {

            cal.setFirstDayOfWeek(weekStartIndex);// 1 星期天 2 星期一 7 为星期六
            cal.setTime(date);
            int day = cal.get(Calendar.DAY_OF_WEEK); // 获得星期
            int startindex = 0;
            // Each branch computes a day offset back to the week start from DAY_OF_WEEK, where
            // Sunday is 1 and Saturday 7. For a Wednesday (4): a Sunday start gives -3, a Monday
            // start gives 2 - 4 = -2, and a Saturday start gives -4. Any other start value leaves
            // the date unchanged. The time of day is kept.
            if (weekStartIndex == Calendar.SUNDAY) {
                if (day != Calendar.SUNDAY) {
                    startindex = -(day - 1);
                }

            } else if (weekStartIndex == Calendar.MONDAY) {
                if (day != Calendar.MONDAY) {
                    if (day == Calendar.SUNDAY) {
                        startindex = -6;
                    } else {
                        startindex = Calendar.MONDAY - day;
                    }
                }

            } else if (weekStartIndex == Calendar.SATURDAY) {
                if (day != Calendar.SATURDAY) {
                    startindex = -(cal.get(Calendar.DAY_OF_WEEK));
                }
            }
            // Adding to DAY_OF_WEEK moves by whole days and crosses into the previous month or
            // year as needed.
            cal.add(Calendar.DAY_OF_WEEK, startindex);// 根据日历的规则，给时间

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cal.getTime();
    }

    /**
     * 计算两个时间之间的天数
     */
    public static int getDaysBetweenDate(Date startTime, Date endTime) {
        if (startTime != null && endTime != null) {
            // Truncates toward zero, so 6.9 days counts as 6 and an end before the start gives a
            // negative count; if either date is null, it returns -5.
            return (int) (((endTime.getTime() - startTime.getTime()) / (1000 * 60 * 60 * 24)));
        } else {
            return -5;
        }
    }
}
