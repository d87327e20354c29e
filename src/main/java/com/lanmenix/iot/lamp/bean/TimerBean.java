/*
 * Holds one timer's time text, on/off state and seven-character day mask, and tests whether its
 * mask shares a day with another mask. isRepeated first turns an all-zero mask into a mask with
 * today's weekday set, using setTheLoopStr, and then compares the two masks.
 */
package com.lanmenix.iot.lamp.bean;

import com.lanmenix.iot.common.log.Logger;

import java.util.Calendar;

/**
 * 定时器的 model
 */
public class TimerBean {
    private static final String ONE_TIME = "0000000";
    private String timeStr;
    private boolean isOpen;  //开关状态
    private String repeatStr;

    public TimerBean(String timeStr, boolean isOpen, String repeatStr) {
        this.timeStr = timeStr;
        this.isOpen = isOpen;
        this.repeatStr = repeatStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getRepeatStr() {
        return repeatStr;
    }

    public boolean isRepeated(String loopStr) {
        Logger.logWithTag("TimerSwitchActivity", "isRepeated: , loopStr: " + loopStr);
        //一次性定时器：把当天对应的那一位置为 1
        if (loopStr.equals(ONE_TIME)) {
            loopStr = setTheLoopStr(loopStr);
        }
        if (repeatStr.equals(ONE_TIME)) {
            // This replaces the field itself, so once called, a one-time timer keeps that day's
            // bit, and getRepeatStr returns the marked mask.
            repeatStr = setTheLoopStr(repeatStr);
        }
        Logger.logWithTag("TimerSwitchActivity", "isRepeated repeatStr: " + repeatStr + ", loopStr: " + loopStr);
        if (repeatStr.equals(loopStr)) {
            return true;
        }
        char[] bChart = repeatStr.toCharArray();
        char[] sChar = loopStr.toCharArray();
        // Returns true if any position is '1' in both masks. For example, "0100000" and "0110000"
        // share position 1.
        for (int i = 0; i < sChar.length; i++) {
            if (sChar[i] != '0' && bChart[i] != '0' && sChar[i] == '1' && bChart[i] == '1') {
                return true;
            }
        }
        return false;
    }
    //把当天对应的那一位置为 1，周日为第 0 位，例如周二就是 0010000
    public static String setTheLoopStr(String loopStr) {
        // Calendar numbers the days from 1 for Sunday to 7 for Saturday, and the subtraction below
        // shifts them to positions 0 to 6. The device's current date is used, so the result
        // changes at midnight.
        int index = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        index = index - 1;
        Logger.logWithTag("TimerSwitchActivity", "setTheLoopStr repeatStr index: " + index);
        char[] chars = loopStr.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int j = 0; j < chars.length; j++) {
            // Only this one position is forced to '1', and every other character is copied
            // unchanged. A string shorter than the index comes back unmarked.
            if (j == index) {
                builder.append('1');
            } else {
                builder.append(chars[j]);
            }
        }
        return builder.toString();
    }

}
