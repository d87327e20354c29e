package com.lanmenix.iot.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/** Rounding, unit and parsing of the measured values that screens show (speeds, distances, weights). */
public final class FloatUtil {

    private FloatUtil() {
    }

    /** value rounded half up to places decimals; NaN and infinities (a zero pace) stay as they are. */
    public static float round(float value, int places) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(places, RoundingMode.HALF_UP).floatValue();
    }

    public static float metersToKm(int meters) {
        return meters / 1000f;
    }

    /** Two decimals as text, "12.50", with a dot in every language. */
    public static String formatTwoDecimals(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The number in the text, or 0 for empty or malformed text (a picker row). */
    public static float parseFloat(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
