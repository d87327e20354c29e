package com.heytap.nearx.uikit;

import android.app.Application;

/** Holds the kit's theme for the process; pages overlay it through NearThemeOverlay. */
public class NearManager {

    private static int themeResId;

    /** Sets the kit theme and applies it to the application. */
    public static void setTheme(Application application, int theme) {
        themeResId = theme;
        application.setTheme(theme);
    }

    public static int getThemeResId() {
        return themeResId;
    }

    /** The kit draws in its newer look once a theme is set. */
    public static boolean isNewTheme() {
        return themeResId != 0;
    }

    public static boolean isTheme2() {
        return false;
    }
}
