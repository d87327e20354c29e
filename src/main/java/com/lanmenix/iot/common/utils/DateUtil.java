package com.lanmenix.iot.common.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the app stores them: a day as "yyyy-MM-dd" text, as its int yyyyMMdd, or as the
 * millis of its local midnight; times as "yyyy-MM-dd HH:mm:ss". Months given as numbers are 1..12.
 */
public final class DateUtil {

    public static final String DATE = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String GMT_COMPACT = "yyyyMMddHHmmss";
    private static final String WEEK_START_INDEX = "WEEK_START_INDEX";

    private DateUtil() {
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String formatMillis(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** Millis of a local "yyyy-MM-dd HH:mm:ss" time (a workout's datetime); 0 when it does not parse. */
    public static long parseDateTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** "yyyy-MM-dd HH:mm:ss" of the given millis. */
    public static String formatDate(long millis) {
        return format(millis, DATE_TIME);
    }

    public static String formatTime(long millis) {
        return format(millis, DATE_TIME);
    }

    public static String now() {
        return format(System.currentTimeMillis(), DATE_TIME);
    }

    public static String getCurrentDateTime() {
        return now();
    }

    public static String getCurrentTime() {
        return now();
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return format(System.currentTimeMillis(), DATE);
    }

    /** "yyyy-MM-dd" of a year, a month (1-12) and a day. */
    public static String formatDateParts(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public static String toDateString(Date date) {
        return new SimpleDateFormat(DATE, Locale.US).format(date);
    }

    /** The day of the millis as "yyyy-MM-dd". */
    public static String formatCompactDate(long millis) {
        return format(millis, DATE);
    }

    public static String formatDateMedium(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    public static String formatDateFull(Date date) {
        return DateFormat.getDateInstance(DateFormat.FULL).format(date);
    }

    /** The month of the calendar as the phone's language names it ("March", "三月"). */
    public static String getLocalizedMonthName(Calendar calendar) {
        return calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
    }

    public static String formatCalendarIso(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(calendar.getTime());
    }

    /** "yyyyMMddHHmmss" in GMT, as a bind time is kept. */
    public static String formatGmtCompact(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(GMT_COMPACT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    /** Seconds as "mm:ss", or "H:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** "yyyy/MM/dd" with the given separator. */
    public static String getDatePattern(String separator) {
        return "yyyy" + separator + "MM" + separator + "dd";
    }

    /** Today as "yyyyMMdd" (the day the air-conditioner cloud takes). */
    public static String getCurrentDateCompact() {
        return format(System.currentTimeMillis(), "yyyyMMdd");
    }

    /** "MM/yyyy" with the given separator. */
    public static String buildMonthYearPattern(String separator) {
        return "MM" + separator + "yyyy";
    }

    /** "dd/MM" with the given separator. */
    public static String buildDayMonthPattern(String separator) {
        return "dd" + separator + "MM";
    }

    /** Local midnight of a "yyyy-MM-dd" or "yyyyMMdd" day; -1 when it does not parse. */
    public static long parseCompactDate(String day) {
        if (day == null) {
            return -1;
        }
        String pattern = day.contains("-") ? DATE : "yyyyMMdd";
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            return format.parse(day.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** "2024-01-05" gives 20240105. */
    public static int dateStringToInt(String day) {
        return Integer.parseInt(day.trim().replace("-", ""));
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /** Millis of a bind time kept as "yyyyMMddHHmmss" GMT (or as millis); 0 when it does not parse. */
    public static long dateToLong(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        if (time.length() != GMT_COMPACT.length()) {
            try {
                return Long.parseLong(time);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(GMT_COMPACT, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    /** Local midnight of the day. */
    public static long toDateLong(int year, int month, int day) {
        return toDateTimeLong(year, month, day, 0, 0, 0);
    }

    /** Whether that minute (month 1..12, local time) has passed; a one-time alarm's check. */
    public static boolean isDateTimeBeforeNow(int year, int month, int day, int hour, int minute) {
        return toDateTimeLong(year, month, day, hour, minute, 0) < System.currentTimeMillis();
    }

    public static long toDateTimeLong(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    /** Local midnight of today. */
    public static long getTodayLong() {
        return startOfDay(System.currentTimeMillis());
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static int field(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }

    public static int getYear() {
        return field(System.currentTimeMillis(), Calendar.YEAR);
    }

    public static int getMonth() {
        return field(System.currentTimeMillis(), Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth() {
        return field(System.currentTimeMillis(), Calendar.DAY_OF_MONTH);
    }

    public static int getYearOf(long millis) {
        return field(millis, Calendar.YEAR);
    }

    public static int getMonthOf(long millis) {
        return field(millis, Calendar.MONTH) + 1;
    }

    public static int getDayOf(long millis) {
        return field(millis, Calendar.DAY_OF_MONTH);
    }

    /** Days of a month given as Calendar.MONTH (0..11). */
    public static int getDaysInMonth(int year, int calendarMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, calendarMonth, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** "yyyy-MM-dd" split into its year, month and day text. */
    public static String[] splitDate(String day) {
        return day == null ? new String[0] : day.split("-");
    }

    public static boolean isSameDay(Date a, Date b) {
        return startOfDay(a.getTime()) == startOfDay(b.getTime());
    }

    public static boolean isToday(long millis) {
        return startOfDay(millis) == getTodayLong();
    }

    /** Whether the time has not passed yet (an event at it is still to come). */
    public static boolean isRecentDate(long millis) {
        return millis >= System.currentTimeMillis();
    }

    /** "yyyy-MM-dd HH:mm" of the date, or "yyyy-MM-dd hh:mm" (the caller adds AM/PM) off the 24-hour clock. */
    public static String formatDateWithTime(Date date, boolean is24Hour) {
        return new SimpleDateFormat(is24Hour ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd hh:mm", Locale.getDefault()).format(date);
    }

    /** The day of the date as "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return toDateString(date);
    }

    /** The day that a text starting with "yyyy-MM-dd" names, at local midnight; null when it does not parse. */
    public static Date parseDate(String day) {
        try {
            return new SimpleDateFormat(DATE, Locale.US).parse(day);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Local midnight of a "yyyy-MM-dd" day; -1 when it does not parse. */
    public static long toMillis(String day) {
        return parseCompactDate(day);
    }

    public static int getHourOfDay() {
        return field(System.currentTimeMillis(), Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfHour() {
        return field(System.currentTimeMillis(), Calendar.MINUTE);
    }

    /** "yyyy-MM-dd" of the first day of a month (1-12). */
    public static String getMonthStart(int year, int month) {
        return formatDateParts(year, month, 1);
    }

    /** Local midnight of the last day of a month (1-12). */
    public static long getMonthEndMillis(int year, int month) {
        return toDateLong(year, month, getDaysInMonth(year, month - 1));
    }

    /** Local midnight of the last day of the week that holds the day (week start as set, see WeekUtil). */
    public static long getWeekEndLong(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toDateLong(year, month, day));
        int back = (calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, 6 - back);
        return calendar.getTimeInMillis();
    }

    /** "yyyy-MM-dd" of the first day of this week (offset 0) or of an earlier one (-1 = last week). */
    public static String getWeekStartDate(int weekOffset) {
        return toDateString(WeekUtil.getWeekStartDate(weekOffset, SPUtils.get(WEEK_START_INDEX, 1)));
    }

    /** "yyyy-MM-dd" of the last day of this week (offset 0) or of an earlier one. */
    public static String getWeekEndDate(int weekOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(WeekUtil.getWeekStartDate(weekOffset, SPUtils.get(WEEK_START_INDEX, 1)));
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return toDateString(calendar.getTime());
    }

    /** Millis of the last day of the week that WeekUtil.getWeekStartDate(offset, weekStartIndex) starts. */
    public static long getWeekStartLong(int offset, int weekStartIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(WeekUtil.getWeekStartDate(offset, weekStartIndex));
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return calendar.getTimeInMillis();
    }

    /** "yyyy-MM-dd" of the first day of this month (offset 0) or of an earlier one (-1 = last month). */
    public static String getFirstDayOfMonthString(int monthOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthOffset);
        return getMonthStart(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /** "yyyy-MM-dd" of the last day of this month (offset 0) or of an earlier one. */
    public static String getLastDayOfMonthString(int monthOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthOffset);
        return formatCompactDate(getMonthEndMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
    }

    /** The stored week start: 1 Sunday, 0 Monday, 3 Saturday. */
    private static int firstDayOfWeek() {
        int index = SPUtils.get(WEEK_START_INDEX, 1);
        return index == 0 ? Calendar.MONDAY : index == 3 ? Calendar.SATURDAY : Calendar.SUNDAY;
    }
}
