/*
 * Shared decimal helpers, all done with BigDecimal on string values: clamping a numeric string
 * into a range, BMI from weight and height, and HALF_UP rounding.
 */
package com.tuya.smart.health.algorithm;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AlgorithmUtils {

    /**
     * Returns srcValue unchanged when any argument is empty or min is not below max. Otherwise it
     * clamps by numeric comparison, so ("4.2", "5", "70") gives "5", and in-range values keep
     * their own text. Non-numeric strings throw NumberFormatException.
     */
    public static String getBoundaryValue(String srcValue, String minValue, String maxValue) {
        if (TextUtils.isEmpty(srcValue) || TextUtils.isEmpty(minValue) || TextUtils.isEmpty(maxValue)) {
            return srcValue;
        }

        BigDecimal value = new BigDecimal(srcValue);
        BigDecimal min = new BigDecimal(minValue);
        BigDecimal max = new BigDecimal(maxValue);

        if (min.compareTo(max) >= 0) {
            return srcValue;
        }
        if (value.compareTo(min) >= 0 && value.compareTo(max) <= 0) {
            return srcValue;
        }
        if (value.compareTo(min) < 0) {
            return minValue;
        }
        if (value.compareTo(max) > 0) {
            return maxValue;
        }

        return srcValue;
    }

    /**
     * Height is in centimetres and is rounded to metres at two decimals before squaring. Weight 70
     * and height 175 give 1.75, then 3.0625, then "22.9". A zero weight or height gives null.
     */
    public static String getBodyFatBMI(float weight, float height) {
        if (weight != 0 && height != 0) {
            // 身高换算 m
            String heightStr = new BigDecimal(height).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toString();
            // 计算 bmi
            return new BigDecimal(weight).divide(new BigDecimal(heightStr).multiply(new BigDecimal(heightStr)), 1,
                    RoundingMode.HALF_UP).toString();
        }
        return null;
    }

    /**
     * 四舍五入
     */
    public static String accuracy( Double num,  int scale) {
        // A null Double is returned as null, like the String overload.
        return num == null ? null : accuracy(String.valueOf(num), scale);
    }

    /**
     * Null or empty input is returned as is. "2.345" at scale 2 gives "2.35".
     */
    public static String accuracy( String num,  int scale) {
        if (TextUtils.isEmpty(num)) {
            return num;
        }
        return new BigDecimal(num).setScale(scale, RoundingMode.HALF_UP).toString();
    }

}
