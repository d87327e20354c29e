package com.lanmenix.iot.bracelet.setting.smsremind.view;

import java.util.Locale;

/**
 * The index letter a contact name sorts under: its first character upper-cased when it is a
 * Latin letter A-Z, else "#", the index's last entry.
 */
public class FirstCharUtil {

    public static String getFirstLetter(String text) {
        if (text == null || text.isEmpty()) {
            return "#";
        }
        String first = text.substring(0, 1).toUpperCase(Locale.ROOT);
        char c = first.charAt(0);
        return c >= 'A' && c <= 'Z' ? first : "#";
    }
}
