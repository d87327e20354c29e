/*
 * Performs float arithmetic for prices through BigDecimal: each operand is turned into its
 * shortest decimal string, combined exactly, and converted back to float once, with the AsString
 * variants passing the result to RmStoreCommonUtils.formatPrice.
 */
package com.rm.store.common.other;

import java.math.BigDecimal;

public class BigDecimalUtil {

    public static float add(float v1, float v2) {
        // Building from String.valueOf gives the decimal 0.1 for 0.1f, where new BigDecimal(0.1f)
        // would hold the float's full binary expansion; so 0.1f and 0.2f add to exactly 0.3 before
        // the one rounding back to float.
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.add(b2).floatValue();
    }

    public static float sum(float... v) {
        // A null or empty argument list returns 0; otherwise each value is folded in through add,
        // rounding to float after every step.
        float sum = 0;
        if (v != null && v.length != 0) {
            for (float f : v) {
                sum = BigDecimalUtil.add(sum, f);
            }
        }
        return sum;
    }

    public static String addAsString(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        float value = b1.add(b2).floatValue();
        return RmStoreCommonUtils.formatPrice(value);
    }

    public static float subtract(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.subtract(b2).floatValue();
    }

    public static String subtractAsString(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        float value = b1.subtract(b2).floatValue();
        return RmStoreCommonUtils.formatPrice(value);
    }

    public static float multiply(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.multiply(b2).floatValue();
    }

}
