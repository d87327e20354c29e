/*
 * Orders weekday labels and weekly repeat flags by a week-start type, and builds dates and text
 * for repeating schedules. Type 0 starts the week on Monday, 1 on Sunday and 3 on Saturday, both
 * in reorderWeekNames and in getWeekStartDate. The flag methods read the type from the stored
 * WEEK_START_INDEX (default 1). They convert between storage order, which equals the type 0 order,
 * and display order, and each one undoes the other.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class WeekUtil {
   public static int[] getWeekNamesOrdered(Context context, int type) {
       // The base order is Sunday to Saturday, which type 1 keeps unchanged.
       return reorderWeekNames(context, type, new int[]{R.string.realme_common_week_sunday, R.string.realme_common_week_monday
               , R.string.realme_common_week_tuesday, R.string.realme_common_week_wednesday, R.string.realme_common_week_thursday
               , R.string.realme_common_week_friday, R.string.realme_common_week_saturday
       });
    }

    public static int[] reorderWeekNames(Context context, int type, int[] weekNames) {
        int[] using = new int[weekNames.length];
        // Type 3 moves the last name to the front (Saturday, Sunday ... Friday), and type 0 moves
        // the first to the end (Monday ... Sunday). Any other type returns an array of zero ids.
        if (type == 3) {

            for (int i = 0; i < weekNames.length; i++) {
                if (i == 0) {
                    using[i] = weekNames[weekNames.length - 1];
                } else {
                    using[i] = weekNames[i - 1];
                }
            }
        } else if (type == 1) {
            for (int i = 0; i < weekNames.length; i++) {
                using[i] = weekNames[i];
            }

        } else if (0 == type) {
            for (int i = 0; i < weekNames.length; i++) {
                if (i == weekNames.length - 1) {
                    using[i] = weekNames[0];
                } else {
                    using[i] = weekNames[i + 1];
                }
            }
        }
        return using;
    }
    /*
     * 根据闹钟实体的重复周期，按 WEEK_START_INDEX 配置的星期排序,
     * 返回boolean[]类型（true:重复,false:不重复）；
     */
    public static boolean[] reorderWeekFlagsForDisplay(boolean weekFlag[]) {
        boolean[] using = new boolean[7];
        // Type 0 returns a copy. Type 1 moves the last stored flag to the front, and type 3 moves
        // the last two to the front. Any other type leaves all seven flags false.
        int type = SPUtils.get("WEEK_START_INDEX",1);
        if (0 == type) {
           return Arrays.copyOf(weekFlag, weekFlag.length);
        } else if(1==type){
            for (int i = 0; i < weekFlag.length; i++) {
                if (i == 0) {
                    using[i] = weekFlag[weekFlag.length - 1];
                } else {
                    using[i] = weekFlag[i - 1];
                }
            }
        }else if(3==type){
            for (int i = 0; i < weekFlag.length; i++) {
                if (i == 0) {
                    using[i] = weekFlag[weekFlag.length - 2];
                } else if(i==1) {
                    using[i] = weekFlag[weekFlag.length - 1];
                }else{
                    using[i] = weekFlag[i - 2];
                }
            }
        }
        return using;
    }
    /**
     * 按 WEEK_START_INDEX 对应的位序，把显示顺序的重复周期重新排列为存储顺序的boolean型数组
     * （true:重复,false:不重复）；
     */
    public static boolean[] reorderWeekFlagsToStorage(boolean weekFlag[]) {
        boolean[] using = new boolean[7];
        int type = SPUtils.get("WEEK_START_INDEX",1);
        if (0 == type) {
            return Arrays.copyOf(weekFlag, weekFlag.length);

        } else if (1 == type) {
            for (int i = 0; i < weekFlag.length; i++) {

                // Display index 0 goes to storage index 6, and each later flag shifts down one
                // place; type 3 does the same with the first two flags, to indexes 5 and 6.
                if (i == 0) {
                    using[6] = weekFlag[i];
                } else {
                    using[i - 1] = weekFlag[i];
                }
            }
        }else if(3==type){
            for (int i = 0; i < weekFlag.length; i++) {

                if (i == 0) {
                    using[5] = weekFlag[i];
                } else if(i==1) {
                    using[6] = weekFlag[i];
                }else{
                    using[i - 2] = weekFlag[i];
                }
            }
        }
        return using;
    }

    public static  Date getWeekStartDate(int offset, int weekStartIndex) {
        Calendar calendar = Calendar.getInstance();
        /* 计算周日差值 */
        int Value = 0;
        // Value shifts DAY_OF_WEEK (Sunday 1 to Saturday 7) so that the difference lands on the
        // first day: -1 for Saturday, 0 for Sunday, 1 for Monday. An unknown index keeps 0 and so
        // uses Sunday.
        if(weekStartIndex == 3 ){
            Value = -1;
        }else if (weekStartIndex == 1) {
             Value = 0;
        }else if(weekStartIndex == 0) {
             Value =1;
        }

        /* 根据今天周几，计算与本周第一天的日差值 */
       int diff = -(calendar.get(Calendar.DAY_OF_WEEK) - Value) + 1;

       // On a Wednesday (4) with index 0, diff is -(4-1)+1 = -2, back to Monday. On a Sunday with
       // index 0, diff is 1, so subtracting 7 reaches the previous Monday.
       if (diff > 0) {
           diff -= 7;
       }

       // With index 3 on a Saturday, diff is -7 and is replaced by 0 to keep today. offset then
       // moves by whole weeks, and the time of day stays as now.
       calendar.add(Calendar.DAY_OF_MONTH, (diff > (-7) ? diff : 0 )+ (offset * 7));

        return calendar.getTime();
    }
    public static int getWeekFirstDayType() {
        int fristDay;
        // Country CN gives 0, the Monday-first type; any other country gives 1, the Sunday-first
        // type.
        String countryCode = LibApp.getContext().getResources().getConfiguration().locale.getCountry();
        if (countryCode.equalsIgnoreCase("cn")) {
            fristDay = 0;
        } else {
            fristDay = 1;
        }
        return fristDay;
    }


    public static String getRepeatDescription(Context context, String repeat) {
        // Index 0 of repeat is Sunday, and indexes 1 to 6 are Monday to Saturday.
        if (repeat.equals("0000000")) {
            return context.getString(R.string.realme_common_execute_one_time);
        } else if (repeat.equals("1111111")) {
            return context.getString(R.string.realme_common_execute_every_day);
        } else if (repeat.equals("0111110")) {
            return context.getString(R.string.realme_common_execute_workday);
        } else if (TextUtils.equals(repeat,"1000001")){
            return context.getString(R.string.realme_common_weekend);
        }else {
            StringBuilder sb = new StringBuilder();
            // Days are listed Monday to Saturday, each followed by a space, and Sunday comes last
            // with no space. So "1010000" gives Tuesday then Sunday, and "0100000" ends with a
            // trailing space.
            for (int i = 1; i < repeat.length(); i++) {
                if (i == 1 && repeat.charAt(i) == '1') {
                    sb.append(context.getString(R.string.realme_common_monday_desc) + " ");
                } else if (i == 2 && repeat.getBytes()[i] == '1') {
                    sb.append(context.getString(R.string.realme_common_tuesday_desc) + " ");
                } else if (i == 3 && repeat.getBytes()[i] == '1') {
                    sb.append(context.getString(R.string.realme_common_wednesday_desc) + " ");
                } else if (i == 4 && repeat.getBytes()[i] == '1') {
                    sb.append(context.getString(R.string.realme_common_thurday_desc) + " ");
                } else if (i == 5 && repeat.getBytes()[i] == '1') {
                    sb.append(context.getString(R.string.realme_common_friday_desc) + " ");
                } else if (i == 6 && repeat.getBytes()[i] == '1') {
                    sb.append(context.getString(R.string.realme_common_saturday_desc) + " ");
                }
            }
            if (repeat.getBytes()[0] == '1') {
                sb.append(context.getString(R.string.realme_common_sunday_desc));
            }
            String repeatStr = sb.toString();
            sb.setLength(0);
            return repeatStr;
        }
    }

}
