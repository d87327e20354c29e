/*
 * Builds the first and last instant of a calendar day in the default time zone, so a query can
 * cover a whole day.
 */
package com.cylalia.ble.common;

import java.util.Calendar;
import java.util.Date;

/**
 * Day bounds for the health-data queries; month is 1-12.
 */
public class TimeUtil {

    /** 00:00:00.000 of the day. */
    public static Date getStartDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time's fields; without it the start would keep today's
        // milliseconds.
        calendar.clear();
        // Calendar months run 0 to 11, so month 3 becomes 2, March.
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar.getTime();
    }

    /** 23:59:59.999 of the day. */
    public static Date getEndDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }
}
