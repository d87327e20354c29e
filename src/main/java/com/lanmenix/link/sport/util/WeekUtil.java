/*
 * Reorders weekday labels and weekly repeat flags to follow the week start code that SPForUser
 * stores. Code 1 keeps the Sunday-first order, code 0 moves Monday to the front, and code 3 puts
 * Saturday first. getDisplayWeekRepeat and getWeekRepeat are exact inverses, converting between
 * the stored seven-flag order, which is the same as code 0's, and the order shown on screen. The
 * date helpers use the same codes to find the start of a week and the display index of a day.
 */
package com.lanmenix.link.sport.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.link.sport.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class WeekUtil {
    /**
     * Rotates the Sunday-first array: code 1 copies it, code 0 shifts left so Monday comes first,
     * and code 3 shifts right so Saturday comes first; any other code returns an array of zeros.
     */
    public static int[] getWeeksByWeekStartDay(Context context, int WeekStartDay, int[] weekDays) {
        int[] weeks = new int[weekDays.length];
        if (WeekStartDay == 3) {
            for (int i = 0; i < weekDays.length; i++) {
                if (i == 0) {
                    weeks[i] = weekDays[weekDays.length - 1];
                } else {
                    weeks[i] = weekDays[i - 1];
                }
            }
        } else if (WeekStartDay == 1) {
            for (int i = 0; i < weekDays.length; i++) {
                weeks[i] = weekDays[i];
            }
        } else if (WeekStartDay == 0) {
            for (int i = 0; i < weekDays.length; i++) {
                if (i == weekDays.length - 1) {
                    weeks[i] = weekDays[0];
                } else {
                    weeks[i] = weekDays[i + 1];
                }
            }
        }
        return weeks;
    }

    public static int[] getWeeksByWeekStartDay(Context context, int WeekStartDay) {
        int[] week = new int[]{
                R.string.week_sunday, R.string.week_monday, R.string.week_tuesday, R.string.week_wednesday, R.string.week_thursday, R.string.week_friday, R.string.week_saturday
        };
        return getWeeksByWeekStartDay(context, WeekStartDay, week);
    }

    /**
     * Expects seven flags in stored order, which is copied as is for code 0. Code 1 moves the last
     * flag to the front, and code 3 moves the last two flags to the front. Any other code returns
     * all false.
     */
    public static boolean[] getDisplayWeekRepeat(boolean[] weekRepeats) {
        boolean[] values = new boolean[7];
        int WeekStartDay = SPForUser.getWeekStartDay();
        if (WeekStartDay == 0) {
            values = Arrays.copyOf(weekRepeats, weekRepeats.length);
        } else if (WeekStartDay == 1) {
            for (int i = 0; i < weekRepeats.length; i++) {
                if (i == 0) {
                    values[i] = weekRepeats[weekRepeats.length - 1];
                } else {
                    values[i] = weekRepeats[i - 1];
                }
            }
        } else if (WeekStartDay == 3) {
            for (int i = 0; i < weekRepeats.length; i++) {
                if (i == 0) {
                    values[i] = weekRepeats[weekRepeats.length - 2];
                } else if (i == 1) {
                    values[i] = weekRepeats[weekRepeats.length - 1];
                } else {
                    values[i] = weekRepeats[i - 2];
                }
            }
        }
        return values;
    }

    /**
     * Undoes getDisplayWeekRepeat for the same code; for example, under code 1 the first displayed
     * flag goes back to index 6.
     */
    public static boolean[] getWeekRepeat(boolean[] weekRepeats) {// 获取到对应的周数
        boolean[] values = new boolean[7];
        int WeekStartDay = SPForUser.getWeekStartDay();
        if (WeekStartDay == 0) {
            values = Arrays.copyOf(weekRepeats, weekRepeats.length);
        } else if (WeekStartDay == 1) {
            for (int i = 0; i < weekRepeats.length; i++) {
                if (i == 0) {
                    values[6] = weekRepeats[i];
                } else {
                    values[i - 1] = weekRepeats[i];
                }
            }
        } else if (WeekStartDay == 3) {
            for (int i = 0; i < weekRepeats.length; i++) {
                if (i == 0) {
                    values[5] = weekRepeats[i];
                } else if (i == 1) {
                    values[6] = weekRepeats[i];
                } else {
                    values[i - 2] = weekRepeats[i];
                }
            }
        }
        return values;
    }

    public static Date getStartdayThisWeek(int addCount, int WeekStartDay) {
        Calendar calendar = Calendar.getInstance();
        int offset = 0;

        int week_start = 0;

        if (WeekStartDay == 3) {
            week_start = 1;
        } else if (WeekStartDay == 1) {
            week_start = 0;
        } else if (WeekStartDay == 0) {
            week_start = -1;
        }
        // The shift makes the configured first weekday land on 1; for example, with code 0, Monday
        // (2) becomes 1.
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) + week_start; // 1:周日，2:周一，3:周二，4:周三，5:周四，6:周五，7:周六
        offset = -day_of_week + 1;
        System.out.println("getStartdayThisWeek day_of_week:" + day_of_week + ",offDay:" + offset);
        // Keeps the offset within -6..0 so the result is never in the future; for example, a
        // Sunday under code 0 gives an offset of 1, which becomes -6, the previous Monday. A
        // Saturday under code 3 gives -7, which is reset to 0, today.
        if (offset > 0) {
            offset = offset - 7;
        }
        if (offset <= -7) {
            offset = 0;
        }
        System.out.println("getStartdayThisWeek 往前推....:" + day_of_week + ",offDay....:" + offset);

        // addCount moves by whole weeks, and the time of day is kept from now.
        calendar.add(Calendar.DATE, offset + addCount * 7);
        return calendar.getTime();
    }

    /**
     * Returns the 0-based position of the date in the displayed week; an empty string uses today,
     * and any other code falls back to the Sunday-first index.
     */
    public static int getDayOfWeek(String date) {
        int day = -1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = TextUtils.isEmpty(date) ? new Date() : sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        int week_index = calendar.get(Calendar.DAY_OF_WEEK);

        day = week_index - 1;
        int WeekStartDay = SPForUser.getWeekStartDay();
        if (WeekStartDay == 0) {
            // Monday (2) gives 7%7 = 0 and Sunday (1) gives 6; under code 3, Saturday (7) gives 0
            // and Sunday gives 1.
            day = (week_index + 5) % 7;
        } else if (WeekStartDay == 1) {
            day = week_index - 1;
        } else if (WeekStartDay == 3) {
            day = week_index % 7;
        }
        return day;
    }

    //获取星期几
    public static int getWeek(String date) {
        // The label order is always Sunday-first, regardless of the week start code; if parsing
        // fails, the calendar keeps the current date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int[] week = {
                R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }

        return week[w];
    }
}
