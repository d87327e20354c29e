/*
 * Reads the alarmType string-array resource through an Activity's resources and returns it, either
 * directly or as an element-by-element copy.
 */
package com.lanmenix.iot.bracelet.util;

import android.app.Activity;

import com.lanmenix.iot.bracelet.R;

public class AlarmUtil {

    public static String[] getAlarmTypes(final Activity activity) {
        String[] items = loadAlarmTypes(activity);
        // A fresh array of the same length, so the caller gets its own array holding the same
        // strings.
        final String[] alarmTypes = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            alarmTypes[i] = items[i];
        }
        return alarmTypes;
    }

    public static String[] loadAlarmTypes(final Activity activity) {
        return activity.getResources().getStringArray(R.array.alarmType);
    }
}
