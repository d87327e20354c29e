/*
 * Converts between millisecond timestamps and digit-only date strings such as "yyyyMMdd", using
 * the default time zone, and splits date ranges into weeks or months. Every string-to-time helper
 * goes through getStampTime, which yields 0 for empty or unparseable text, so the range methods
 * treat such input as the epoch. getWeekBetweenDates depends on getWeekOfDate's Sunday-based
 * numbering.
 */
package com.tuya.smart.health.utils;

import android.text.TextUtils;

import com.tuya.smart.health.bean.model.WeekItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeUtils {

    public static String getDateDay(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date curDate = new Date(timeStamp);
        return formatter.format(curDate);
    }
    public static String getDateHour(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());

        Date curDate = new Date(timeStamp);
        return formatter.format(curDate);
    }

    public static long getStampDay(String time) {
        return getStampTime(time,"yyyyMMdd");
    }
    public static long getStampHour(String time) {
        return getStampTime(time,"yyyyMMddHH");
    }
    public static long getStampMinute(String time) {
        return getStampTime(time,"yyyyMMddHHmm");
    }
    /**
     * Unlike the other helpers, this pattern ends in "ss".
     */
    public static long getStampSecond(String time) {
        return getStampTime(time,"yyyyMMddHHmmss");
    }

    /**
     * 将日期字符串转换为毫秒
     *
     * @param time
     * @return
     */
    public static long getStampTime(String time,String style) {
        // Empty or null input returns 0, the same value as a parse failure, so callers cannot tell
        // the two apart.
        if (TextUtils.isEmpty(time))
            return 0;

        SimpleDateFormat formatter = new SimpleDateFormat(style, Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if ( date != null) {
                return date.getTime();
        }
        return 0;
    }

    public static List<WeekItem> getWeekBetweenDates(String dateFrom, String dateEnd) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        List<WeekItem> betweenList = new ArrayList<>();

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(new Date(getStampDay(dateFrom)));
        cal2.setTime(new Date(getStampDay(dateEnd)));

        // Walks backwards from dateEnd, newest week first, and stops once cal2 is no longer after
        // dateFrom, so the last item's start can fall before dateFrom; equal dates give an empty
        // list.
        while (cal2.after(cal1)) {
            int dayOfWeek = getWeekOfDate(formatter.format(cal2.getTime()));

            // 周六为单位
            WeekItem weekItem = new WeekItem();
            weekItem.endTime = formatter.format(cal2.getTime());

            // dayOfWeek runs 0 (Sunday) to 6 (Saturday), so stepping back dayOfWeek days lands on
            // the week's Sunday, e.g. from a Wednesday (3) back three days; a Sunday end steps
            // back a full week instead.
            if (dayOfWeek == 0) {
                cal2.add(Calendar.WEEK_OF_YEAR, -1);
            }  else {
                cal2.add(Calendar.DAY_OF_YEAR, -dayOfWeek);
            }

            weekItem.startTime = formatter.format(cal2.getTime());

            betweenList.add(weekItem);
            // One more day back puts cal2 on the preceding Saturday, so every later item runs
            // Sunday to Saturday.
            cal2.add(Calendar.DAY_OF_YEAR, -1);
        }
        return betweenList;
    }


    public static int getWeekOfDate(String time) {
        Date date = new Date(getStampDay(time));
        int[] weekDays = {0, 1, 2, 3, 4, 5, 6};
        Calendar cal = Calendar.getInstance();
        //设置参数
        cal.setTime(date);
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday regardless of locale, so subtracting
        // 1 gives 0..6, which the array maps to itself.
        int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        return weekDays[index];
    }

    /**
     * dateFrom 和 dateEnd 间的每月列表
     */
    public static List<String> getMonthBetweenDates(String dateFrom, String dateEnd) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        List<String> betweenList = new ArrayList<>();

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(new Date(getStampDay(dateFrom)));
        // Pinning cal1 to day 1 and cal2 to day 2 makes the loop include dateEnd's month: from any
        // day in March to any day in May gives March, April and May; the same month for both gives
        // one entry.
        cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), 1);
        cal2.setTime(new Date(getStampDay(dateEnd)));
        cal2.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), 2);

        while (cal1.before(cal2)) {
            betweenList.add(formatter.format(cal1.getTime()));
            cal1.add(Calendar.MONTH, 1);
        }

        return betweenList;
    }


    // 获取年龄
    public static int getAgeByBirthday(long timestamp) {
        Calendar cal = Calendar.getInstance();

        // A birthday in the future gives -1.
        if (cal.getTimeInMillis() < timestamp) {
            return -1;
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(getTimeDate(timestamp));
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH)+1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // Subtracts a year when this year's birthday has not arrived: today month 3 day 10 with
        // birth month 3 day 15 gives one less than the year difference, as does any later birth
        // month; on the birthday itself the full difference stands.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    private static Date getTimeDate(long timestamp){
        return new Date(timestamp);
    }

}
