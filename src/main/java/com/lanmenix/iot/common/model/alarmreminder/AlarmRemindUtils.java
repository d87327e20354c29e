/*
 * Each call rebuilds a Calendar from the domain's stored millis in the default time zone and reads
 * or changes one field. Setters return the resulting millis without writing them back, so the
 * caller must store the result. Chained setters do not see each other's change unless the value is
 * stored between calls.
 */
package com.lanmenix.iot.common.model.alarmreminder;

import com.lanmenix.iot.common.domain.AlarmRemindDomain;

import java.util.Calendar;

/** Reads and replaces the fields of an alarm's date (local time, month 1..12); setters return the new millis. */
public final class AlarmRemindUtils {

    private AlarmRemindUtils() {
    }

    /**
     * A fresh Calendar on each call, so no Calendar instance is shared between calls.
     */
    private static Calendar calendar(AlarmRemindDomain domain) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(domain.getMDate());
        return calendar;
    }

    /**
     * Calendar is lenient by default, so out-of-range values roll over. Setting DAY_OF_MONTH to 31
     * on 15 April gives 1 May, because April has 30 days.
     */
    private static long with(AlarmRemindDomain domain, int field, int value) {
        Calendar calendar = calendar(domain);
        calendar.set(field, value);
        return calendar.getTimeInMillis();
    }

    public static int getHour(AlarmRemindDomain domain) {
        return calendar(domain).get(Calendar.HOUR_OF_DAY);
    }

    public static long setHour(AlarmRemindDomain domain, int hour) {
        return with(domain, Calendar.HOUR_OF_DAY, hour);
    }

    public static int getMinute(AlarmRemindDomain domain) {
        return calendar(domain).get(Calendar.MINUTE);
    }

    public static long setMinute(AlarmRemindDomain domain, int minute) {
        return with(domain, Calendar.MINUTE, minute);
    }

    public static int getYear(AlarmRemindDomain domain) {
        return calendar(domain).get(Calendar.YEAR);
    }

    public static long setYear(AlarmRemindDomain domain, int year) {
        return with(domain, Calendar.YEAR, year);
    }

    public static int getMonth(AlarmRemindDomain domain) {
        // Calendar months run 0..11, and adding 1 gives 1..12; January, stored as 0, returns 1.
        return calendar(domain).get(Calendar.MONTH) + 1;
    }

    public static long setMonth(AlarmRemindDomain domain, int month) {
        // The inverse of getMonth: 12 becomes Calendar month 11, and 13 rolls into January of the
        // next year.
        return with(domain, Calendar.MONTH, month - 1);
    }

    public static int getDay(AlarmRemindDomain domain) {
        return calendar(domain).get(Calendar.DAY_OF_MONTH);
    }

    public static long setDay(AlarmRemindDomain domain, int day) {
        return with(domain, Calendar.DAY_OF_MONTH, day);
    }
}
