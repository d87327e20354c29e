/*
 * Formats epoch milliseconds and tells whether they fall today or tomorrow in the device's default
 * time zone.
 */
package com.rm.base.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static String format(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static boolean isToday(long millis) {
        return dayOffset(millis) == 0;
    }

    public static boolean isTomorrow(long millis) {
        return dayOffset(millis) == 1;
    }

    /**
     * Whole days from today's start to the day of millis, in local time.
     */
    private static long dayOffset(long millis) {
        Calendar today = Calendar.getInstance();
        startOfDay(today);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        startOfDay(day);
        // Rounding absorbs days of 23 or 25 hours around clock changes: 23 h divided by 24 h is
        // about 0.96, which rounds to 1. Past days give negative offsets.
        return Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000d);
    }

    private static void startOfDay(Calendar calendar) {
        // Both calendars are cut back to midnight, so the time of day no longer counts.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
