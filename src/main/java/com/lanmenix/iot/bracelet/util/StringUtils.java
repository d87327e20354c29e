package com.lanmenix.iot.bracelet.util;

/**
 * Text helpers for what is pushed to the watch.
 */
public class StringUtils {

    /**
     * A notification title as the watch shows it: invisible format characters (direction marks,
     * zero-width joiners and spaces that apps wrap names in) removed and the ends trimmed. Null
     * stays null.
     */
    public static String normalizeTitle(String title) {
        if (title == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(title.length());
        for (int i = 0; i < title.length(); i++) {
            char c = title.charAt(i);
            if (Character.getType(c) != Character.FORMAT) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }
}
