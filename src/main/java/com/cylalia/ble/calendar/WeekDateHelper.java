/*
 * Builds week boundary dates relative to today as java.util.Date values at the start (00:00:00) or
 * end (23:59:59) of a day, and also exposes the shared database session. The week methods shift a
 * Calendar by whole days. They then pass year, 1-based month and day through formatDateString and
 * a SimpleDateFormat parse in the default time zone.
 */
package com.cylalia.ble.calendar;

import com.cylalia.ble.ordinalmap.DbSessionProvider;
import com.cylalia.ble.data.manage.database.DaoSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeekDateHelper {

    /**
     * Returns the session held by the DbSessionProvider singleton; nothing is cached here.
     */
    protected DaoSession getDaoSession() {
        return DbSessionProvider.getInstance().getDaoSession();
    }

    /**
     * DAY_OF_WEEK counts from Sunday = 1. The sign of weekOffset is ignored.
     */
    protected Date getWeekDate(int weekOffset, int weekStartDay) {
        Calendar instance = Calendar.getInstance();
        int abs = Math.abs(weekOffset);
        int dayDiff = instance.get(Calendar.DAY_OF_WEEK) - weekStartDay;
        if (dayDiff == 0) {
            dayDiff = 7;
        }
        // The two adds sum to weekStartDay + 1 - 7*|weekOffset| days, since dayDiff cancels; for
        // weekStartDay 2 and offset 1, today moves back 4 days.
        instance.add(Calendar.DAY_OF_MONTH, (-dayDiff) + 1 - (abs * 7));
        instance.add(Calendar.DAY_OF_MONTH, dayDiff + weekStartDay);
        // Calendar.MONTH is zero-based, so 1 is added to match the formatted yyyy-MM string.
        return parseEndOfDay(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH));
    }

    // Returns the given day at 23:59:59
    protected Date parseEndOfDay(int year, int month, int day) {
        String formatDateString = formatDateString(year, month, day, false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(formatDateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String formatDateString(int year, int month, int day, boolean isStartOfDay) {
        // Zero-padding keeps every field at a fixed width, so the yyyy-MM-dd HH:mm:ss pattern can
        // parse it.
        if (isStartOfDay) {
            return String.format("%04d", year) + "-" +
                    String.format("%02d", month) + "-" +
                    String.format("%02d", day) + " " +
                    String.format("%02d", 0) + ":" +
                    String.format("%02d", 0) + ":" +
                    String.format("%02d", 0);
        }
        return String.format("%04d", year) + "-" +
                String.format("%02d", month) + "-" +
                String.format("%02d", day) + " " +
                String.format("%02d", 23) + ":" +
                String.format("%02d", 59) + ":" +
                String.format("%02d", 59);
    }

    protected Date getWeekStartDate(int weekOffset, int weekStartDay) {
        Calendar instance = Calendar.getInstance();
        int abs = Math.abs(weekOffset);
        int dayDiff = instance.get(Calendar.DAY_OF_WEEK) - weekStartDay;
        // On a Wednesday (4) with weekStartDay 2 and offset 0, dayDiff is 2 and the shift is -1,
        // giving Tuesday; offset 1 moves 7 days further back.
        instance.add(Calendar.DAY_OF_MONTH, (-(dayDiff == 0 ? 7 : dayDiff)) + 1 - (abs * 7));
        return parseStartOfDay(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH));
    }

    // Returns the given day at 00:00:00
    protected Date parseStartOfDay(int year, int month, int day) {
        String formatDateString = formatDateString(year, month, day, true);
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(formatDateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

}
