/*
 * Date and time helpers. They build dates from year, month and day parts, bound a timestamp to its
 * local day, format timestamps and second counts, turn minutes past midnight into 12- or 24-hour
 * clock text, and map dates to weekday string resources. Most methods create a new
 * SimpleDateFormat per call; formatYearMonth and formatDateWithSeparator share the static
 * dateTimeFormat. startStopwatch and stopStopwatch measure elapsed real time per thread.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtil {

    /**
     * Being ThreadLocal, each thread times its own span and never sees another thread's start.
     */
    private static ThreadLocal<Long> startElapsed = new ThreadLocal<>();

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" input of formatYearMonth and formatDateWithSeparator.
     */
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static boolean is24Hour(Context context) {
        // The context argument is ignored; the answer comes from the system setting.
        return TimeUtil.is24HourSetting();
    }

    public static boolean is24HourSetting() {
        Context context = LibApp.getContext();
        String strTimeFormat = android.provider.Settings.System.getString(context.getContentResolver(),
                Settings.System.TIME_12_24);

        // Any stored value other than "24", including null when the setting was never written,
        // gives false. is24HourFormat, which goes through DateFormat, falls back on the locale
        // instead.
        if("24".equals(strTimeFormat)){
            return true;
        }

        return false;
    }

    public static String formatTimestamp(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp is in milliseconds since the epoch and is rendered in the default time
        // zone.
        return formatter.format(new Date(Long.valueOf(timestamp)));
    }

    public static String formatTimestampWithPattern(long timestamp, String pattern){
        // Locale.ENGLISH keeps month and weekday names in English whatever the device language is.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return formatter.format(new Date(Long.valueOf(timestamp)));
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * @param year
     * @param month
     * @param day
     * @return 返回指定年月日的当天起始毫秒数
     */
    public static long getDayStartMillis(int year, int month, int day) {
        // month is 1-based here (1 = January); createDate converts it.
        return getDateTimeMillis(year, month, day, 0, 0, 0);
    }

    /**
     * @param year
     * @param month
     * @param day
     * @return 返回指定年月日的当天结束毫秒数
     */
    public static long getDayEndMillis(int year, int month, int day) {
        // The end is 23:59:59.000, so the milliseconds of the last second fall outside it, unlike
        // getEndOfDay, which sets 999.
        return getDateTimeMillis(year, month, day, 23, 59, 59);
    }

    /**
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     * @param second
     * @return 根据指定年月日时分秒返回相应毫秒数
     */
    public static long getDateTimeMillis(int year, int month, int day, int hour, int minute,
                                         int second) {
        Date date = createDate(year, month, day, hour, minute, second);
        return date != null ? date.getTime() : 0L;
    }

    public static Date getDayStartDate(int year, int month, int day) {
        return createDate(year, month, day, 0, 0, 0);
    }

    /**
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     * @param second
     * @return 创建公历日期
     */
    public static Date createDate(int year, int month, int day, int hour, int minute,
                                  int second) {
        // Calendar months start at 0, hence month - 1. The calendar is lenient and uses the
        // default time zone, so out-of-range parts roll over: day 32 of month 1 becomes February
        // 1.
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, day, hour, minute,
                second);
        return calendar.getTime();
    }

    /**
     * 根据传进来的小时，分钟，偏移分钟，以及一系列参数转换为界面上看到的时间
     *
     * @param hourOfDay
     * @param minute
     * @param offsetMinutes
     * @param context
     * @param displayAmPm
     * @param is24Hours
     * @return
     */
    public static String formatTimeOfDay(int hourOfDay, int minute, int offsetMinutes,
                                         Context context, boolean displayAmPm, boolean is24Hours) {
        // Minutes since midnight, shifted back by offsetMinutes with wrap-around. 00:30 with an
        // offset of 60 gives 30 + 1440 - 60 = 1410, which is 23:30.
        int totalMinutes = hourOfDay * 60 + minute;
        // formatMinutes reads index 0 as the morning label and index 1 as the afternoon label.
        String[] amOrpm = context.getResources().getStringArray(R.array.amOrpm);
        if (totalMinutes < offsetMinutes) {
            totalMinutes += 1440;
        }
        totalMinutes -= offsetMinutes;
        String timeString = formatMinutes(totalMinutes, is24Hours, amOrpm, displayAmPm);
        return timeString;
    }


    /**
     * 根据传入的分钟，以及相关参数转换为时间字符串
     *
     * @param minutes
     * @param is24Hours
     * @param amOrpm
     * @param isShowAm
     * @return
     */
    public static String formatMinutes(int minutes, boolean is24Hours, String[] amOrpm, boolean isShowAm) {
        // Values of 1440 and above are taken as the next day by subtracting 1440; negative values
        // give "00:00".
        if (minutes < 0 || minutes >= 1440) {
            if (minutes >= 1440) {
                int newMinutes = minutes - 1440;
                int hour = 0;
                int minute = 0;
                // When exactly 1440 is passed, newMinutes is 0 and hour stays 0 without going
                // through splitHourMinute, so it prints "00:00" even in 12-hour mode.
                if (newMinutes > 0) {
                    int hourAndMinute[] = splitHourMinute(newMinutes, is24Hours);
                    hour = hourAndMinute[0];
                    minute = newMinutes % 60;
                }
                if (is24Hours) {
                    return String.format("%1$02d:%2$02d", hour == 24 ? 0 : hour, minute);
                }
                String am = "";
                // 是否显示上下午
                if (isShowAm) {
                    if (amOrpm != null) {
                        am = newMinutes >= 720 ? " " + amOrpm[1] : " " + amOrpm[0];
                    } else {
                        am = newMinutes >= 720 ? " pm" : " am";
                    }
                }
                return String.format("%1$02d:%2$02d", hour == 24 ? 0 : hour, minute) + am;

            }
            return "00:00";
        }
        // Example: 810 in 12-hour mode gives hour 13, which becomes 1, and min 30, so the text is
        // "01:30" plus the afternoon label.
        int hourAndMinute[] = splitHourMinute(minutes, is24Hours);
        int hour = hourAndMinute[0];
        int min = minutes % 60;
        if (is24Hours) {
            return String.format("%1$02d:%2$02d", hour == 24 ? 0 : hour, min);
        }
        String am = "";
        // 是否显示上下午
        if (isShowAm) {
            if (amOrpm != null) {
                am = minutes >= 720 ? " " + amOrpm[1] : " " + amOrpm[0];
            } else {
                am = minutes >= 720 ? " pm" : " am";
            }
        }
        // 上下午前置
        if (am.trim().equals("下午") || am.trim().equals("上午")) {
            return am.trim() + String.format("%1$02d:%2$02d", hour == 24 ? 0 : hour, min);
        } else {
            return String.format("%1$02d:%2$02d", hour == 24 ? 0 : hour, min) + am;
        }
    }

    /**
     * In 12-hour mode, hours 0, 12 and 24 become 12, and 13–23 become 1–11. 24-hour mode keeps
     * minute / 60 as it is.
     */
    public static int[] splitHourMinute(int minute, boolean is24Hours) {
        int hour = minute / 60;
        if (!is24Hours) {
            if (hour % 12 == 0) {
                hour = 12;
            } else if (hour > 12) {
                hour -= 12;
            }
        }
        return new int[]{hour, minute % 60};
    }

    public static void startStopwatch() {
        LogUtil.saveVerbose("***********开始计时**********");
        startElapsed.set(SystemClock.elapsedRealtime());
    }

    public static long stopStopwatch() {
        Long start = startElapsed.get();
        // Without an earlier startStopwatch on this thread, start counts as 0, so the result is
        // the whole elapsedRealtime since boot.
        long elapsed = SystemClock.elapsedRealtime() - (start != null ? start : 0L);
        LogUtil.saveVerbose("***********耗时" + elapsed + "ms" + "**********");
        return elapsed;
    }


    /**
     * 比较两个日期的先后
     *
     * @param d1
     * @param d2
     * @return
     */
    public static int compareDates(String d1, String d2) {
        // Compares calendar days only and returns 1, 0 or -1 from the sign of the difference. A
        // parse failure also returns -1, the same as d1 being earlier.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            long diff = format.parse(d1).getTime() - format.parse(d2).getTime();
            return Long.compare(diff, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static long getStartOfDay(long createTime) {
        // 创建 Calendar 实例
        Calendar calendar = Calendar.getInstance();
        // Works in the default time zone; setting the fields and then reading the time gives local
        // midnight of that day.
        calendar.setTimeInMillis(createTime);

        // 设置时间为00:00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    public static long getEndOfDay(long createTime) {
        // 创建 Calendar 实例
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime);

        // 设置时间为23:59:59
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return calendar.getTimeInMillis();
    }

    public static boolean isToday(long date) {
        // 获取当前时间
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // 获取当天开始的时间戳
        long startOfDay = getStartOfDay(currentTime);

        // 判断传入时间是否在今天范围内
        return date >= startOfDay && date < startOfDay + 24 * 60 * 60 * 1000;
    }


    /**
     * A remainder above 30 rounds up, while exactly 30 rounds down: 90 minutes gives 1 and 91
     * gives 2.
     */
    public static int roundMinutesToHours(int minutes) {
        int hour_round = 0;
        if (minutes % 60 > 30) {
            hour_round = minutes / 60 + 1;
        } else {
            hour_round = minutes / 60;
        }
        return hour_round;
    }

    /**
     * Any leftover minute rounds up: 61 gives 2 and 60 gives 1.
     */
    public static int ceilMinutesToHours(int minutes) {
        int hour_round = 0;
        if (minutes % 60 > 0) {
            hour_round = minutes / 60 + 1;
        } else {
            hour_round = minutes / 60;
        }
        return hour_round;
    }

    public static String formatDuration(long duration) {
        StringBuffer result = new StringBuffer();
        int allSeconds;
        int allSeconds_div;
        // duration is in seconds, and allSeconds first holds whole hours. Zero hours print as "0:"
        // with a single digit. 3725 gives "01:02:05", and 45 gives "0:00:45".
        allSeconds = (int) (duration / 60 / 60);
        allSeconds_div = (int) (duration % (60 * 60));
        if (allSeconds > 0 && allSeconds < 10) {
            result.append("0" + allSeconds + ":");
        } else if(allSeconds >= 10){
            result.append(allSeconds + ":");
        }else{
            result.append("0:");
        }
        //不足一小时的部分为0时，分和秒均为0
        if(allSeconds_div==0){
            // With no remainder past the hour, minutes and seconds are both "00": 3600 gives
            // "01:00:00".
            return result.append("00:00").toString();
        }
        allSeconds = allSeconds_div / 60;
        allSeconds_div = allSeconds_div % 60;
        if (allSeconds > 0 && allSeconds < 10) {
            result.append("0" + allSeconds + ":");
        } else if(allSeconds >= 10){
            result.append(allSeconds + ":");
        }else{
            result.append("00:");
        }
        //秒为0
        if(allSeconds_div==0){
            return result.append("00").toString();
        }
        allSeconds = allSeconds_div;
        if (allSeconds > 0 && allSeconds < 10) {
            result.append("0" + allSeconds);
        } else{
            result.append(allSeconds);
        }
        String timeTxt = result.toString();
        result.setLength(0);
        return timeTxt;
    }

    /**
     * 仅取年与月信息
     *
     * @param date
     * @return
     */
    public static String formatYearMonth(String date) {
        String result = "";
        try {
            Date date1 = dateTimeFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            // Calendar months start at 0, hence +1, padded to two digits. Input that does not
            // parse returns "".
            result = calendar.get(Calendar.YEAR) + "/" + String.format("%02d", calendar.get(Calendar.MONTH)+1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatDateWithSeparator(String date) {
        String result = "";
        try {
            Date date1 = dateTimeFormat.parse(date);
            // The day, month and year order comes from DateUtil.getDatePattern with "/" as the
            // separator. Input that does not parse returns "".
            SimpleDateFormat dateFormat = new SimpleDateFormat(DateUtil.getDatePattern("/"));
            result = dateFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取日期对应星期的字符串资源
     *
     * @param date
     */
    public static int getWeekdayRes(String date) {
        return getWeekdayResForPattern(date, "yyyy-MM-dd");
    }

    public static int getWeekdayResForPattern(String date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        try {
            // If parsing fails, cal keeps the current time, so the weekday of today is returned.
            cal.setTime(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int[] res = {R.string.realme_common_sunday_desc, R.string.realme_common_monday_desc, R.string.realme_common_tuesday_desc, R.string.realme_common_wednesday_desc, R.string.realme_common_thurday_desc, R.string.realme_common_friday_desc, R.string.realme_common_saturday_desc};
        // DAY_OF_WEEK runs from 1 = Sunday, so subtracting 1 indexes the Sunday-first array above.
        int position = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return res[position < 0 ? 0 : position];
    }

    public static String formatHoursMinutes(Context context, int hours, int minutes){
        // The minutes text is always built, but when hours is 0 only that text is returned.
        // Otherwise both plural strings fill the two-argument template.
        String minutesDisplay = context.getResources().getQuantityString(R.plurals.realme_common_n_minute, minutes, minutes);
        String hoursDisplay = hours > 0 ? (context.getResources().getQuantityString(R.plurals.realme_common_n_hour, hours, hours)) : "";
        return hours > 0 ? (context.getResources().getString(R.string.realme_common_n_hour_n_minute, hoursDisplay, minutesDisplay)) : minutesDisplay;
    }
}
