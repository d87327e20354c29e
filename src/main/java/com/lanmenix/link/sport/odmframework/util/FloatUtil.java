/*
 * Static helpers for numeric strings and values: parsers that fall back to a default instead of
 * throwing, digit scanning, truncation or rounding to a fixed number of decimals, and BMI
 * arithmetic with height in meters. Rounding comes in three forms: formatPoint truncates,
 * float1float and float2float round half-even through BigDecimal, and changeNum(float, int)
 * formats with DecimalFormat and reads the text back with parseFloat.
 */
package com.lanmenix.link.sport.odmframework.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FloatUtil {

  /**
   * 判断字符串是否为数字
   */
  public static boolean strIsChangeInt(String s) {
    if (s.matches("[0-9]+")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 保留字符串开头的数字
   */
  public static String[] getStringArray(String str) {
    String s = "";
    int c = -1;
    for (int i = 0; i < str.length(); i++) {
      String b = str.substring(i, i + 1);
      if (strIsChangeInt(b)) {
        s += b;
      } else {
        c = i;
        break;
      }
    }
    String[] ar = new String[2];
    ar[0] = s;
    ar[1] = "" + c;
    return ar;
  }

  /**
   * 保留两位小数
   */
  public static String format2Point(double d) {
    return String.valueOf(formatPoint(d, 2));
  }

  /**
   * 保留小数
   */
  public static double formatPoint(double d, int f) {
    double m = Math.pow(10, f);
    return (double) ((int) (d * m)) / m;
  }

  /**
   * height 单位为 m（米）
   */
  public static String compluteBmi(float weight, float height) {
    if (height <= 0) {
      throw new IllegalArgumentException("height 必须大于0");
    }
    float result = ((float) (weight / Math.pow(height, 2)));
    return format2Point(result);
  }

  public static float compluteBmiFloat(float weight, float height) {
    if (height <= 0) {
      throw new IllegalArgumentException("height 必须大于0");
    }
    return (float) (weight / Math.pow(height, 2));
  }

  /**
   * 通过身高计算各个区间对应的体重，单位 kg
   */
  public static int[] compluteBmiWeight(float height) {
    if (height <= 0) {
      throw new IllegalArgumentException("height 必须大于0");
    }
    int[] bmis = new int[5];
    bmis[0] = (int) Math.round(18.5 * Math.pow(height, 2));
    bmis[1] = (int) Math.round(23.9 * Math.pow(height, 2));
    bmis[2] = (int) Math.round(27.9 * Math.pow(height, 2));
    bmis[3] = (int) Math.round(32 * Math.pow(height, 2));
    bmis[4] = (int) Math.round(34 * Math.pow(height, 2));
    return bmis;
  }

  public static int getIsNumIndex(String a) {
    int s = -1;
    for (int i = 0; i < a.length(); i++) {
      String b = a.substring(i, i + 1);
      if (!strIsChangeInt(b)) {
        s = i;
        break;
      }
    }
    return s;
  }

  /**
   * Rounds to two decimals, half-even, starting from the float's exact binary value as widened by
   * new BigDecimal.
   */
  public static float float2float(float a) {
    BigDecimal declen = new BigDecimal(a);
    declen = declen.setScale(2, BigDecimal.ROUND_HALF_EVEN);
    return declen.floatValue();
  }

  public static float float1float(float a) {
    BigDecimal b = new BigDecimal(a);
    b = b.setScale(1, BigDecimal.ROUND_HALF_EVEN);
    return b.floatValue();
  }

  public static Integer parseInt(String time) {
    return parseInt(time, 0);
  }

  /**
   * Null, "" and any text Integer.parseInt rejects (such as "12.5") all yield defaultValue; the
   * exception is only printed.
   */
  public static Integer parseInt(String time, int defaultValue) {
    int value = defaultValue;
    if (time != null && !time.equals("")) {
      try {
        value = Integer.parseInt(time);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return value;
  }

  /**
   * Uses the same fallback as parseInt, with 0 as the fixed default.
   */
  public static Long parseLong(String time) {
    Long value = 0l;
    if (time != null && !time.equals("")) {
      try {
        value = Long.parseLong(time);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return value;
  }

  /**
   * Maps null to "" and returns any other string unchanged.
   */
  public static String isEmptyStr(String time) {
    String value = "";
    if (time != null && !time.equals("")) {
      value = time;
    }
    return value;
  }

  /**
   * Every comma becomes a dot first, so "1,5" reads as 1.5, but "1,234.5" turns into "1.234.5",
   * fails to parse and yields 0.
   */
  public static float parseFloat(String time) {
    float value = 0;
    if (time != null && !time.equals("")) {
      if (time.contains(",")) {
        time = time.replaceAll(",", ".");
      }
      try {
        value = Float.parseFloat(time);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return value;
  }

  /**
   * Applies the same comma handling and 0 fallback as parseFloat, at double precision.
   */
  public static double parseDouble(String time) {
    double value = 0;
    if (time != null && !time.equals("")) {
      if (time.contains(",")) {
        time = time.replaceAll(",", ".");
      }
      try {
        value = Double.parseDouble(time);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return value;
  }

  /**
   * a = 1 or 2 rounds half-even to that many decimals, and a = 0 rounds to a whole number with
   * Math.round; any other a returns b untouched, while an unparseable b comes back as "0.0" or
   * "0".
   */
  public static String changeNum(String b, int a) {
    if (a == 1) {
      return String.valueOf(float1float(parseFloat(b)));
    } else if (a == 2) {
      return String.valueOf(float2float(parseFloat(b)));
    } else if (a == 0) {
      return String.valueOf(Math.round(parseFloat(b)));
    }
    return b;
  }

  /**
   * DecimalFormat rounds half-even by default; any a other than 1 or 2 returns time unchanged.
   */
  public static float changeNum(float time, int a) {
    // Chinese symbols make DecimalFormat write '.', so parseFloat can read it back.
    float value = time;
    if (a == 1) {
      DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.CHINA));
      value = parseFloat(df.format(time));
    } else if (a == 2) {
      DecimalFormat df2 = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.CHINA));
      value = parseFloat(df2.format(time));
    }

    return value;
  }

  /**
   * 1234 m gives 1.234 km, which is formatted as "1.23" and read back as 1.23.
   */
  public static float changeMtoKM(int meter) {
    float value = (float) meter * 1f / 1000;
    return changeNum(value, 2);
  }
}
