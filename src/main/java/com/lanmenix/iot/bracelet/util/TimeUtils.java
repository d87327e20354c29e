/*
 * Reads the device's 12- or 24-hour clock setting through Android's DateFormat and maps it to a
 * numeric type. It also formats minute counts as localized hour or minute text. Whole hours print
 * without decimals, and other values print with one decimal in the default locale.
 */
package com.lanmenix.iot.bracelet.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.LibApp;

import java.util.Locale;

public class TimeUtils {


  /*
  判断当前设备的时间是否是24小时
   */

  public static boolean is24HourFormat(Context context) {
    return DateFormat.is24HourFormat(context);
  }

  /**
   * 时间格式类型：24小时制为1，12小时制为2
   */
  public static int getHourFormatType(Context context) {
    int timeType;
    if (is24HourFormat(context)) {
      timeType = 1;
    } else {
      timeType = 2;
    }
    return timeType;
  }

  public static boolean isHourFormat24(Context context) {
    return getHourFormatType(context) == 1;
  }

  public static String formatSleepDuration(int sleepDuration) {
    // 120 minutes gives "2". 90 gives "1.5", and 100 gives "1.7" because 1.666… is rounded.
    if (sleepDuration % 60 == 0) {
      return ((sleepDuration / 60) + " " + LibApp.getContext()
          .getString(R.string.sleep_hour));
    } else {
      return (String.format(Locale.getDefault(), "%.1f", sleepDuration / 60f) + " " + LibApp.getContext()
          .getString(R.string.sleep_hour));
    }
  }

  public static String formatDuration(int sleepDuration) {
    if (sleepDuration < 60) {
      // The raw minute count is the format argument, for example 45.
      return String.format(LibApp.getContext().getString(R.string.lx_watch_unit_min), sleepDuration);
    } else {
      if (sleepDuration % 60 == 0) {
        // The hour template always receives a string: "2" for 120 minutes, or "1.5" for 90.
        return String.format(LibApp.getContext().getString(R.string.lx_watch_unit_hour), ((sleepDuration / 60) + ""));
      } else {
        return String.format(LibApp.getContext().getString(R.string.lx_watch_unit_hour),
            String.format(Locale.getDefault(), "%.1f", sleepDuration / 60f));
      }
    }
  }
}
