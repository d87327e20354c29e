/*
 * Sets up the status bar of a window or activity. translucent lets the layout reach under a
 * transparent status bar, and the two mode methods switch the icon colour by turning one system UI
 * flag on or off. getStatusbarHeight reads the bar height so content can be padded below it. Each
 * setter ORs into or masks the decor view's current flags, so flags set elsewhere stay as they
 * are.
 */
package com.rm.base.util.qmui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar of the store's screens: drawn over (translucent), with dark icons (light mode) or
 * light icons (dark mode).
 */
public final class QMUIStatusBarHelper {
    private QMUIStatusBarHelper() {
    }

    public static void translucent(Activity activity) {
        if (activity != null) {
            translucent(activity.getWindow());
        }
    }

    public static void translucent(Window window) {
        if (window == null) {
            return;
        }
        // The translucent flag has to be off and the bar-background flag on, or setStatusBarColor
        // has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN draws content under the bar, and LAYOUT_STABLE keeps the insets fixed
        // when system bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark status bar icons, for light pages.
     */
    public static boolean setStatusBarLightMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /**
     * Light status bar icons, for dark pages.
     */
    public static boolean setStatusBarDarkMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    public static int getStatusbarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, and then the height
        // reported is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
