package com.talbeto.sdk.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the watch sends them: year, 1-based month and day (and time of day), in the phone's
 * time zone; and the parts of a date to send back.
 */
public class DateUtils2 {

    private DateUtils2() {
    }

    /** Midnight of the given day; month is 1-based, as on the wire. */
    public static Date toDate(int year, int month, int day) {
        return createDateTimeWithSeconds(year, month, day, 0, 0, 0);
    }

    public static Date createDate(int year, int month, int day) {
        return toDate(year, month, day);
    }

    public static Date createDateTime(int year, int month, int day, int hour, int minute) {
        return createDateTimeWithSeconds(year, month, day, hour, minute, 0);
    }

    public static Date createDateTimeWithSeconds(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    public static int getYear(Date date) {
        return field(date, Calendar.YEAR);
    }

    /** 1-based month, as on the wire. */
    public static int getMonth(Date date) {
        return field(date, Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    private static int field(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
