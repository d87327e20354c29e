package com.calrovia.utils;

/** Text checks of the scale SDK. */
public class StringUtil {

    public static boolean isEmptyOrNull(String value) {
        return value == null || value.length() == 0;
    }
}
