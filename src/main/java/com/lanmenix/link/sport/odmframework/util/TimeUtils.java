/*
 * Reads parts of the current local time from a fresh Calendar on each call. It also reports the
 * device's 12/24-hour setting as a mode number, builds dates from one-based months, and counts
 * whole days between a date and the start of today.
 */
package com.lanmenix.link.sport.odmframework.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtils {

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static int getMonth() {
        Calendar rightNow = Calendar.getInstance();
        // Field 2 is Calendar.MONTH, which counts from zero, so one is added: for March the field
        // gives 2, returned as 3.
        return rightNow.get(2) + 1;
    }

    public static int getYear() {
        Calendar rightNow = Calendar.getInstance();
        // Field 1 is Calendar.YEAR.
        return rightNow.get(1);
    }

    public static int getDay() {
        Calendar rightNow = Calendar.getInstance();
        // Field 5 is Calendar.DAY_OF_MONTH.
        return rightNow.get(5);
    }

    public static int getSecond() {
        Calendar rightNow = Calendar.getInstance();
        return rightNow.get(Calendar.SECOND);
    }

    public static int getMin() {
        Calendar rightNow = Calendar.getInstance();
        return rightNow.get(Calendar.MINUTE);
    }

    public static int getHour() {
        Calendar rightNow = Calendar.getInstance();
        return rightNow.get(Calendar.HOUR_OF_DAY);
    }

    public static int getTimeMode(Context ctx){
        // Mode 1 means a 24-hour clock and 2 a 12-hour clock; is24Hour maps the mode back to a
        // boolean.
        return is24HourFormat(ctx)?1:2;
    }

    public static boolean is24Hour(Context ctx){
        return getTimeMode(ctx)==1;
    }

    /**
     * Returns whole days from the date up to today at 00:00:00, with milliseconds taken from the
     * current time, truncated toward zero. A date 36 hours earlier gives 1, a date 12 hours after
     * that point gives 0, and null gives -1.
     */
    public static int formateTime(Date date) {
        Date startTime = date;
        Date todayTime = new Date(System.currentTimeMillis());
        todayTime.setHours(0);
        todayTime.setMinutes(0);
        todayTime.setSeconds(0);
        if (startTime == null) {
            return -1;
        }
        try {
            long t1 = todayTime.getTime();
            long t2 = startTime.getTime();
            return (int) ((t1 - t2) / (1000L * 60 * 60 * 24));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static Date getDate(int year, int month, int date, int hour, int minute, int second) {
        // The month is one-based here and shifted to Calendar's zero-based value, so month 12
        // becomes 11 (December).
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, date, hour, minute, second);
        return calendar.getTime();
    }

    public static String formateStr(String timeStr) {
        return String.format("%t", timeStr);
    }
}
