/*
 * Formats alarm and workout values for display: 24- or 12-hour clock strings with localized am/pm
 * labels, zero-padded wheel lists, durations, speeds and dates, plus a Bluetooth check that shows
 * a toast giving the reason it fails. The hour, minute and am/pm lists match the conversions, so a
 * wheel position maps straight to a value. In the 24-hour and minute lists the position equals the
 * value, in the 12-hour list it is the value minus one, and in the am/pm list position 0 is am.
 * All methods are static, and the only shared state is the date pattern used by the two date
 * helpers.
 */
package com.lanmenix.link.sport.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.util.ToastUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.cylalia.ble.BLEManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    /**
     * Shared parser for full date-time strings; getYearMonth and getMonthDay both parse with it.
     */
    static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");



    /**
     * 闹钟时间格式化
     */
    public static String timeFormatter(int hourOfDay, int minute, boolean is24Hour,
            Context context) {
        // 24-hour output maps 24 to 0 and pads both parts, so 9 and 5 become "09:05". The 12-hour
        // branch puts the localized am/pm label in front of the time, not after it.
        if (is24Hour) {
            return String.format("%1$02d:%2$02d", (hourOfDay == 24) ? 0 : hourOfDay, minute);
        }
        String AmPmStr = "";
        // Hours 12 through 23 get the pm label; hours 0 through 11 get the am label.
        if (hourOfDay >= 12) {
            AmPmStr = context.getResources().getString(R.string.alarm_pm);
        } else {
            AmPmStr = context.getResources().getString(R.string.alarm_am);
        }

        // Hours 13 through 23 drop by twelve and hour 0 becomes 12. So 0:05 shows as the am label
        // followed by "12:05", and 13:30 as the pm label followed by "01:30".
        if (hourOfDay > 12) {
            hourOfDay -= 12;
        }
        if (hourOfDay == 0) {
            hourOfDay = 12;
        }
        return AmPmStr + String.format("%1$02d:%2$02d", hourOfDay, minute);
    }

    /**
     * Converts a 24-hour value to its 12-hour number: 12 gives 12, 15 gives 3, and both 0 and 24
     * give 0. Callers that want 12 for midnight must handle the 0 themselves, as the not-disturb
     * dialog does.
     */
    public static int format24To12(int hour) {
        int temp = hour % 12;
        return (hour == 12
                && temp == 0) ? 12 : temp;
    }


    /**
     * Items "01" to "12", so position p holds hour p + 1.
     */
    public static ArrayList<String> get12HourNumbers() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 1; i < 13; i++) {
            list.add(String.format("%02d", i));
        }

        return list;
    }


    /**
     * Items "00" to "23", so the position equals the hour.
     */
    public static ArrayList<String> get24HourNumbers() {
        ArrayList<String> list = new ArrayList<String>();

        for (int i = 0; i < 24; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    /**
     * Items "00" to "59", so the position equals the minute.
     */
    public static ArrayList<String> getMinNumbers() {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    /**
     * The am label comes first, so position 0 means am, which is what format12To24 and the dialogs
     * expect.
     */
    public static ArrayList<String> getAmPmStrings() {

        ArrayList<String> list = new ArrayList<String>();
        list.add(MainBusImpl.getInstance().getContext().getString(R.string.alarm_am));
        list.add(MainBusImpl.getInstance().getContext().getString(R.string.alarm_pm));
        return list;
    }
    /**
     * ampm true means am. For am, 12 becomes 0 and other hours stay. For pm, 12 stays 12 and other
     * hours add twelve, so 3 pm gives 15.
     */
    public static int format12To24(int pmam, boolean ampm) {
        int temp;
        if (ampm) {
            temp = ((pmam == 12) ? 0 : pmam);
        } else {
            temp = ((pmam == 12) ? 12 : pmam + 12);
        }
        return temp;
    }
    public static boolean isAM(int hour) {
        return (hour < 12);
    }


    /**
     * 判断闹钟是否失效
     */
    public static boolean isOuted(int nowHour, int nowMin, int hour, int min,
            int repeatCount) {
        // Only passes the current time, the alarm time and the repeat count to DateUtil; the
        // decision is made there.
        return DateUtil.isAlarmOutmoded(nowHour, nowMin, hour, min, repeatCount);
    }

    /**
     * Returns false with a toast when the adapter is missing or switched off. When BLEManager
     * reports no connected device it also shows a toast, but still returns that result, so callers
     * only need the boolean.
     */
    public static boolean isBleConnect() {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == mAdapter || !mAdapter.isEnabled()) {
            ToastUtil.showCustomToast(LibApp.getAppContext(), R.string.phone_ble_close);
            return false;
        }

        // 判断设备已连接
        boolean isBleConnect=  BLEManager.isConnected();
        if (!isBleConnect) {
            ToastUtil.showCustomToast(LibApp.getAppContext(), R.string.device_no_connect);
        }
        return isBleConnect;
    }

    public static String noHeartRate(String hr) {
        // Null, empty and "0" all show as "--"; any other text is returned unchanged.
        return TextUtils.isEmpty(hr) || hr.equals("0") ? "--" : "" + hr;
    }

    /**
     * 传入当前秒数， 转换为 时：分格式输出
     */
    public static String getHourAndMinStr(int duration) {
        // The input is seconds, and leftover seconds are dropped, not rounded. Below an hour, 125
        // gives "00:02". Above it, 3725 becomes 62 minutes, which is one hour and two minutes,
        // "01:02". Hours above 99 print with all their digits.
        StringBuffer buf = new StringBuffer();
        if (duration < 60 * 60) {
            buf.append(String.format("%1$02d:", 0));
            duration = duration / 60;
            buf.append(String.format("%1$02d", duration));
        } else {
            duration = duration / 60;
            int hour = duration / 60;
            duration = duration - hour * 60;
            buf.append(String.format("%1$02d:", hour));
            buf.append(String.format("%1$02d", duration));
        }
        return buf.toString();
    }

    /**
     * 传入原始数据速度(m/s), 输出km/h 单位
     */
    public static String changeSpeedMsToKmh(String speed) {
        // NumUtil parses the text, then the float overload does the conversion.
        return changeSpeedMsToKmh(NumUtil.parseFloatOrNegative(speed));
    }

    public static String changeSpeedMsToKmh(float speed) {
        // The DecimalFormat below uses Chinese symbols, so "." is the decimal point.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.CHINA));
        // Dividing by 1000 and then by 1/3600 is the same as multiplying by 3.6, so 10 m/s gives
        // "36.00".
        speed = speed / 1000 / ((float) 1 / 3600); // km/h
        return df.format(speed);
    }


    /**
     * 传入原始数据速度(m/s), 输出mile/h单位
     */
    public static String changeSpeedMs2Mileh(String speed) {
        float fSpeed = NumUtil.parseFloatOrNegative(speed);
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.CHINA));
        // The value is converted to km/h with the same factor of 3.6 before the UnitUtil step. The
        // same symbols are used here too.
        fSpeed = fSpeed * 3600 / 1000;
        // UnitUtil turns the km/h value into miles per hour before it is formatted to two
        // decimals.
        fSpeed = UnitUtil.kilometerToMile(fSpeed);
        return df.format(fSpeed);
    }
    /**
     * 获取date对应周几
     */
    public static String getWeek(String date) {
        // Expects "yyyy-MM-dd". The weekday comes out as a full name in the default locale, so it
        // is localized text, not a number.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = null;
        try {
            dt = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        return sdf.format(dt);
    }



    /**
     * @param hour hour
     * @param minute 闹钟分钟
     * @param delta 需减去的分钟数
     * @param context context
     * @param isTosString 是否附加上午/下午
     * @param is24Hour is24Hour
     * @function 时间显示规则
     * @return 显示的时间
     */
    public static String timeFormat(int hour, int minute, int delta, Context context,
            boolean isTosString, boolean is24Hour) {
        // 12点和24点报警时，时间显示合理
        int hourFormat = hour * 60 + minute;
        // Moves the alarm time back by delta minutes, adding a day first when the result would
        // fall below midnight. For 0:10 with delta 30, 10 is less than 30, so 1450 - 30 = 1420,
        // shown as 23:40.
        hourFormat = hourFormat < delta ? hourFormat + 24 * 60 : hourFormat;
        hourFormat -= delta;
        // The am/pm labels come from the amOrpm string array, with index 0 used for the first half
        // of the day.
        return timeFormatter(hourFormat, is24Hour, context.getResources()
                .getStringArray(R.array.amOrpm), isTosString);
    }
    /**
     * Unlike the other timeFormatter, this one takes minutes since midnight and appends the am/pm
     * label after the time. The label is added only when isTosString is true and the clock is
     * 12-hour.
     */
    public static String timeFormatter(int minutesOfDay,
            boolean is24Hour, String[] amPmStrings,boolean isTosString) {
        String s = "";

        // Negative values print "00:00" with no label. Values of a day or more have one day taken
        // off and are then formatted like the normal branch.
        if (minutesOfDay < 0 || minutesOfDay >= 24 * 60) {
            if (minutesOfDay >= 24 * 60) {
                minutesOfDay = minutesOfDay - 24 * 60;
                int tempHour = 0;
                int tempMin = 0;
                // A remainder of exactly 0 keeps hour and minute at 0 and prints "00:00", plus the
                // first label when one is added. This skips getHourAndMin, which on a 12-hour
                // clock would turn hour 0 into 12.
                if (minutesOfDay > 0) {
                    tempHour = CommonUtil.getHourAndMin(minutesOfDay,is24Hour)[0];
                    tempMin = minutesOfDay % 60;
                }
                if (!is24Hour && isTosString) {
                    if (amPmStrings != null) {
                        // The first label covers up to and including 720 minutes, so 12:00 itself
                        // gets the first label and 12:01 gets the second.
                        s = minutesOfDay <= 60 * 12 ? amPmStrings[0] : amPmStrings[1];
                    } else {
                        s = minutesOfDay <= 60 * 12 ? "am" : "pm";
                    }
                }
                tempHour = tempHour == 24 ? 0 : tempHour;
                return String.format("%1$02d:%2$02d", tempHour, tempMin) + s;
            } else {
                return "00:00";
            }

        } else {
            // Only the hour comes from getHourAndMin; the minute is taken again from the
            // remainder. On a 12-hour clock, 780 gives hour 1 and minute 0, so "01:00" plus the
            // second label.
            int[] hourAndMin = getHourAndMin(minutesOfDay,is24Hour);
            int hour = hourAndMin[0];
            int minute = minutesOfDay % 60;
            hour = hour == 24 ? 0 : hour;
            if (!is24Hour && isTosString) {
                if (amPmStrings != null) {
                    s = minutesOfDay <= 60 * 12 ? amPmStrings[0] : amPmStrings[1];
                } else {
                    s = minutesOfDay <= 60 * 12 ? "am" : "pm";
                }
            }

            return String.format("%1$02d:%2$02d", hour, minute) + s;
        }
    }

    /**
     * @function make 360 to 6:00
     */
    public static int[] getHourAndMin(int minutesOfDay,boolean is24Hour) {
        // 12-hour mode maps hours 0, 12 and 24 to 12 and takes twelve off 13 through 23; 24-hour
        // mode leaves the hour as is. 360 gives {6, 0}, and 780 in 12-hour mode gives {1, 0}.
        int hour = minutesOfDay / 60;
        int minutes = minutesOfDay % 60;
        if (!is24Hour) {
            if (hour % 12 == 0) {
                hour = 12;
            } else if (hour > 12) {
                hour -= 12;
            }
        }

        return new int[]{hour, minutes};
    }

    /**
     * 进位表示整分钟
     */
    public static int getHeartRateMinute(int seconds){
        // Rounds to the nearest minute, with a half minute going up: 89 seconds give 1 and 90 give
        // 2.
        if (seconds%60>=30){
            return seconds/60+1;
        }
        return seconds / 60;
    }


    /**
     * 2017-07-01 00:00:00  ->  yyyy/mm
     */
    public static String getYearMonth(String dateStr){
        // Returns an empty string when the text does not match the shared pattern. Calendar months
        // start at 0, so month index 6 prints as "07".
        String ymStr = "";
        try {
            Date ymDate = format.parse(dateStr);
            String[] ym = new String[2];
            Calendar instance = Calendar.getInstance();
            instance.setTime(ymDate);
            ym[0] = String.valueOf(instance.get(Calendar.YEAR));
            // 月数需要加1
            ym[1] = String.format("%02d", instance.get(Calendar.MONTH) + 1);
            ymStr = ym[0] + "/" + ym[1];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ymStr;
    }

    /**
     * 2017-07-01 00:00:00  ->  mm/dd
     */
    public static String getMonthDay(String dateStr){
        // Parses the same way as getYearMonth but returns the zero-padded month and day, or an
        // empty string if parsing fails.
        String md = "";
        try {
            Date mdDate = format.parse(dateStr);
            String[] mds = new String[2];
            Calendar instance = Calendar.getInstance();
            instance.setTime(mdDate);
            mds[0] = String.format("%02d", instance.get(Calendar.MONTH) + 1);
            mds[1] = String.format("%02d", instance.get(Calendar.DAY_OF_MONTH));
            md = mds[0] + "/" + mds[1];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return md;
    }

    /**
     * 传入当前秒数， 转换为 时：分：秒格式输出
     */
    public static String changeTimeFormat(long duration) {
        // Splits seconds into hours, minutes and seconds, each padded to two digits, so 3725 gives
        // "01:02:05". Hours above 99 print with all their digits.
        StringBuffer buf = new StringBuffer();
        int hour = 0;
        int minute = 0;
        int second = 0;
        hour = (int) (duration / 3600);
        second = (int) (duration % 3600);
        if (hour > 0 && hour < 10) {
            buf.append("0" + hour + ":");
        } else if (hour >= 10) {
            buf.append(hour + ":");
        } else {
            buf.append("00:");
        }
        // Whole hours return early as "HH:00:00"; the general path below would print the same
        // zeros.
        if (second == 0) {
            buf.append("00:00");
            return buf.toString();
        }
        minute = second / 60;
        second = second % 60;
        if (minute > 0 && minute < 10) {
            buf.append("0" + minute + ":");
        } else if (minute >= 10) {
            buf.append(minute + ":");
        } else {
            buf.append("00:");
        }
        if (second == 0) {
            buf.append("00");
            return buf.toString();
        }
        if (second > 0 && second < 10) {
            buf.append("0" + second);
        } else {
            buf.append(second);
        }
        return buf.toString();
    }




}
