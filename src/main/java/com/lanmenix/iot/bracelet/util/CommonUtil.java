/*
 * Time and date helpers for pickers and labels. They convert between 24-hour and 12-hour hours,
 * format a time with a localized AM/PM prefix, build zero-padded wheel lists, dash out empty
 * values and map a date to a weekday string resource.
 */
package com.lanmenix.iot.bracelet.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CommonUtil {

    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");


    /**
     * 24转成12 中午12点
     *
     * @param hour
     * @return
     */
    public static int toHour12(int hour) {
        // Hours 0 and 24 both give 0, and only 12 is kept as 12; for example 13 gives 1 and 23
        // gives 11.
        int newHour = hour % 12;
        if (hour == 12 && newHour == 0) {
            newHour = 12;
        }
        return newHour;
    }


    public static int to24Hour(int hour, boolean am) {
        // 12 AM becomes 0, 12 PM stays 12, and other PM hours gain 12, so 1 PM gives 13.
        if (am) {
            if (hour == 12) {
                hour = 0;
            }
        } else {
            if (hour != 12) {
                hour += 12;
            }
        }
        return hour;
    }

    /**
     * 提示时间的格式
     *
     * @param hour
     * @param minute
     * @param is24Hour
     * @return
     */
    public static String formatTime(int hour, int minute, boolean is24Hour, Context context) {
        // In 24-hour mode hour 24 is shown as 00, so 24:30 prints "00:30".
        if (is24Hour) {
            if (hour == 24) {
                hour = 0;
            }
            return String.format("%1$02d:%2$02d", hour, minute);
        }
        // Hours below 12 take the alarm_am string and all others take alarm_pm; it is placed in
        // front of the time with no space.
        String am = context.getResources().getString(hour < 12 ? R.string.alarm_am : R.string.alarm_pm);
        // Subtracting 12 only above 12 keeps noon as 12, and midnight (0) is raised to 12 below,
        // so 0:05 prints the alarm_am string followed by "12:05".
        int hour12 = hour > 12 ? hour - 12 : hour;
        if (hour12 == 0) {
            hour12 = 12;
        }
        return am + String.format("%1$02d:%2$02d", hour12, minute);
    }

    public static boolean isAm(int hour) {
        return !(hour >= 12);
    }

    public static ArrayList<String> getMonths() {
        ArrayList<String> months = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            months.add(String.format("%02d", i));
        }
        return months;
    }

    public static ArrayList<String> getHours24() {
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.format("%02d", i));
        }
        return hours;
    }

    /**
     * "01" to "12": the 12-hour wheel's hours, hour 1 first.
     */
    public static ArrayList<String> getHours12() {
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            hours.add(String.format("%02d", i));
        }
        return hours;
    }

    public static ArrayList<String> getMinutes() {
        ArrayList<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format("%02d", i));
        }
        return minutes;
    }

    public static ArrayList<String> getAmPmList(Context context) {
        ArrayList<String> amPmList = new ArrayList<>();
        amPmList.add(context.getString(R.string.alarm_am));
        amPmList.add(context.getString(R.string.alarm_pm));
        return amPmList;
    }

    public static boolean isValidDate(int year, int month, int day, int hour, int minute) {
        // Passes the fields straight to DateUtil.isDateTimeBeforeNow and returns its result
        // unchanged.
        return DateUtil.isDateTimeBeforeNow(year, month, day, hour, minute);
    }



    /**
     * 格式化为string，为空或者为0时返回--
     *
     * @return
     */
    public static String formatOrDash(String string) {
        // Null, empty and the exact text "0" become "--"; other zero forms such as "0.0" pass
        // through unchanged.
        if (TextUtils.isEmpty(string) || string.equals("0")) {
            string = "--";
        } else {
            string = "" + string;
        }
        return string;
    }


    public static int getWeekDayResFromString(final String date, final String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Calendar cal = Calendar.getInstance();
        try {
            // If parsing fails, the stack trace is printed and the calendar keeps the current
            // time, so the result is today's weekday.
            cal.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int[] weekDayRes = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday,
                R.string.friday, R.string.saturday};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // Sunday-first array: a Wednesday gives index 3 and R.string.wednesday.
        int weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekDay < 0) {
            weekDay = 0;
        }
        return weekDayRes[weekDay];
    }

    /**
     * 根据时间获取周几
     *
     * @param date
     * @return
     */
    public static int getWeekDayRes(final Date date) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int[] weekDayRes = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday,
                R.string.friday, R.string.saturday};

        // Same Sunday-first indexing as getWeekDayResFromString.
        int weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekDay < 0) {
            weekDay = 0;
        }
        return weekDayRes[weekDay];
    }

}
