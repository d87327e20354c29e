/*
 * Decides whether two timers clash: they clash when they perform opposite on/off actions at the
 * same time string on a shared day. A loops string has seven characters where '1' marks a weekday,
 * starting with Sunday, and "0000000" means a one-time timer whose date is a yyyyMMdd string.
 * hasConflict checks one timer against a list through isConflict, which compares dates through
 * matchesWeekday, hasOverlappingDays and nextTriggerDate.
 */
package com.lanmenix.aiot.activity.timer;

import com.lanmenix.aiot.contract.common.timer.RlTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class TimerUtils {
    /**
     * One static yyyyMMdd formatter is used both to parse one-time dates and to format next
     * trigger dates.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

    /**
     * 判断是否存在时间冲突的定时
     *
     * @param list    所有定时列表
     * @param timeNow 需要检测的定时
     * @return 是否存在冲突
     */
    protected static boolean hasConflict(List<RlTimer> list, RlTimer timeNow) {
        // Skips the entry with the same id so a timer is never compared with itself, and stops at
        // the first clash; an empty list gives false.
        boolean onTimerConflict = false;
        for (int i = 0; i < list.size(); i++) {
            RlTimer timerItem = list.get(i);
            if (!timerItem.getTimerId().equals(timeNow.getTimerId())
                    && isConflict(timerItem, timeNow.getLoops(), timeNow.getTime(), timeNow.isTrunOnOff())) {
                onTimerConflict = true;
                break;
            }
        }
        return onTimerConflict;
    }

    /**
     * 判断一个定时是否和另一个定时有冲突
     *
     * @param timer1   需要判断的定时1
     * @param loops2   定时2 的loops
     * @param time2    定时2 的time
     * @param turnOn2  定时2 的开关状态
     * @return 是否存在冲突
     */
    protected static boolean isConflict(RlTimer timer1, String loops2, String time2, boolean turnOn2) {
        // 执行状态相同的定时不判断冲突
        if (turnOn2 == timer1.isTrunOnOff()) {
            return false;
        }
        // 时间不同，则不冲突
        if (!timer1.getTime().equals(time2)) {
            return false;
        }
        // 重复模式为仅一次的情况
        if ("0000000".equals(loops2)) {
            // The one-time timer being checked is treated as firing on its next trigger date,
            // which is today if its time is still ahead and tomorrow otherwise, not on its stored
            // date.
            String tomorrow = nextTriggerDate(time2);
            // 重复模式为一次才判断二者冲突
            if ("0000000".equals(timer1.getLoops())) {
                return tomorrow.equals(timer1.getDate());
            } else {
                // 查看即将执行的定时所属日期存在于另一个定时的重复日期中
                return matchesWeekday(timer1.getLoops(), tomorrow);
            }
        } else {
            // 重复模式为一次的情况
            if ("0000000".equals(timer1.getLoops())) {
               // 查看仅执行一次的定时所属日期存在于另一个定时的重复日期中
                return matchesWeekday(loops2, timer1.getDate());
            } else {
                // 判断是否有重复的日期
                return hasOverlappingDays(timer1.getLoops(), loops2);
            }
        }
    }

    /**
     * 判断日期是否匹配重复的日期
     *
     * @param loops 重复模式
     * @param date  日期
     * @return 日期所在的星期是否在重复日期中
     */
    protected static boolean matchesWeekday(String loops, String date) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(date));
            int day = cal.get(Calendar.DAY_OF_WEEK);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday gives
            // 4 and reads loops index 3.
            if (loops.charAt(day - 1) == '1') {
                return true;
            }
        } catch (ParseException e) {
            // A date that cannot be parsed counts as no match.
            e.printStackTrace();
        }
        return false;
    }

    protected static boolean hasOverlappingDays(String loops1, String loops2) {
        // Compares position by position over the first string's length; any weekday marked '1' in
        // both means they overlap.
        int length = loops1.length();
        for (int i = 0; i < length; i++) {
            if (loops1.charAt(i) == '1' && loops2.charAt(i) == '1') {
                return true;
            }
        }
        return false;
    }

    protected static String nextTriggerDate(String time) {
        Calendar cal = Calendar.getInstance();
        int[] timeint = parseTime(time);

        // A time equal to the current minute counts as passed; for example "08:30" checked at
        // 09:15 gives tomorrow's date, and checked at 08:00 gives today's.
        int hour_now = cal.get(Calendar.HOUR_OF_DAY);
        int minute_now = cal.get(Calendar.MINUTE);
        boolean hasPassed = (timeint[0] < hour_now)
                            || (timeint[0] == hour_now && timeint[1] <= minute_now);
        if (hasPassed) {
            // 下一次执行应该为明天的时间定时
            cal.add(Calendar.DAY_OF_YEAR, 1);
            return sdf.format(new Date(cal.getTimeInMillis()));

        }
        return sdf.format(new Date());

    }

    /**
     * 把时间字符串 转换成数字
     */
    protected static int[] parseTime(String time) {
        // Expects "HH:mm" with the hour at characters 0-1 and the minute at 3-4; malformed input
        // leaves zeros, so "7:05" fails on "7:" and returns 0 for both.
        int[] timeSplit = new int[2];
        try {
            timeSplit[0] = Integer.valueOf(time.substring(0, 2));
            timeSplit[1] = Integer.valueOf(time.substring(3, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeSplit;
    }
}
