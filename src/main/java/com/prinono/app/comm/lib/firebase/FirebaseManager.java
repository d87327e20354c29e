/*
 * Wraps a single static FirebaseAnalytics instance behind static methods for logging events,
 * screens and user data. init must run before any other call, because every public method checks
 * for the instance first and throws if it is missing. When init is given true, each name and value
 * passes through getFinalString and gets a "test_" prefix. The prefix also applies to screen
 * classes, property values and user ids.
 */
package com.prinono.app.comm.lib.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseManager {

    /**
     * Shared by all callers and set only by init. A second init call replaces both this instance
     * and the prefix flag.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    //可以给参数加test_的前缀
    private static boolean addTest = false;

    public static void init(Context context, boolean add) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        addTest = add;
    }

    public static void logEvent(String eventName, Bundle param) {
        checkInit();
        // A null param is swapped for an empty Bundle before it is passed to logEvent.
        if (param == null) {
            param = new Bundle();
        }
        firebaseAnalytics.logEvent(getFinalString(eventName), param);
    }

    public static void logEventClick(Bundle param) {
        logEvent(FirebaseEvent.EventType.TYPE_CLICK, param);
    }

    public static void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        checkInit();
        firebaseAnalytics.setCurrentScreen(activity, getFinalString(screenName), getFinalString(screenClass));
    }

    public static void setUserProperty(String key, String value) {
        checkInit();
        firebaseAnalytics.setUserProperty(getFinalString(key), getFinalString(value));
    }

    public static void setUserId(String userId) {
        checkInit();
        firebaseAnalytics.setUserId(getFinalString(userId));
    }

    private static void checkInit() {
        if (firebaseAnalytics == null) {
            // Thrown as an unchecked RuntimeException, so callers are not forced to handle it.
            throw new RuntimeException(" firebaseAnalytics not init !!! ");
        }
    }

    /**
     * With addTest on, "TYPE_CLICK" becomes "test_TYPE_CLICK", and null becomes "test_null". With
     * addTest off, the input is returned as is, null included.
     */
    private static String getFinalString(String res) {
        String result = res;
        if (addTest) {
            result = "test_" + res;
        }
        return result;
    }
}
