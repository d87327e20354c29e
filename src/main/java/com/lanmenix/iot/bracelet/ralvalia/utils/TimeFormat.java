/*
 * Converts second-based timestamps into a pattern-formatted string or a numeric date built by
 * DateUtil, both read in the default time zone.
 */
package com.lanmenix.iot.bracelet.ralvalia.utils;

import com.lanmenix.iot.common.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeFormat {

    public static String formatTimestamp(long second, String format) {
        if (second <= 0) {
            return "";
        }
        SimpleDateFormat simple = new SimpleDateFormat(format, Locale.getDefault());
        // Seconds are scaled to milliseconds. Non-positive input was already rejected above, so 1
        // becomes 1000 ms.
        long millisSecond = second * 1000L;
        String time = simple.format(millisSecond);
        return time;
    }

    /**
     * 将秒单位的时间戳转为数字类型的日期
     */
    public static long getDateNumber(long timestampSecond) {
        Calendar calendar = toCalendar(timestampSecond * 1000L);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January reads 0 and is shifted to 1 before
        // DateUtil.toDateLong.
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        return DateUtil.toDateLong(year, month, dayOfMonth);
    }

    private static Calendar toCalendar(long timestampMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestampMs);
        return calendar;
    }

}
