package com.heytap.nearx.uikit.utils;

import android.app.Activity;

import com.heytap.nearx.uikit.NearManager;

/** Applies the theme chosen with {@link NearManager} on top of an activity's own. */
public class NearThemeOverlay {

    private static final NearThemeOverlay INSTANCE = new NearThemeOverlay();

    public static NearThemeOverlay getInstance() {
        return INSTANCE;
    }

    /** Overlays the kit theme, when one is set, on the activity's theme. */
    public void applyThemeOverlay(Activity activity) {
        int theme = NearManager.getThemeResId();
        if (theme != 0) {
            activity.getTheme().applyStyle(theme, true);
        }
    }
}
