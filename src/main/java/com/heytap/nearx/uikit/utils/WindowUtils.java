package com.heytap.nearx.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

/** Window measures for sheets: full-screen state, the largest sheet height, the keyboard's height. */
public class WindowUtils {

    /** Share of the screen a sheet may take at most. */
    private static final float MAX_HEIGHT_RATIO = 0.9f;

    public static boolean isFullScreen(Context context) {
        return isFullScreenConfig(context.getResources().getConfiguration());
    }

    /** Portrait is treated as full screen; landscape as not. */
    public static boolean isFullScreenConfig(Configuration config) {
        return config == null || config.orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The largest sheet height for the configuration (or the context's when null). */
    public static int getMaxHeight(Context context, Configuration config) {
        Configuration c = config != null ? config : context.getResources().getConfiguration();
        float density = context.getResources().getDisplayMetrics().density;
        int height = c.screenHeightDp > 0 ? (int) (c.screenHeightDp * density) : getScreenHeight(context);
        return (int) (height * MAX_HEIGHT_RATIO);
    }

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Whether the window resizes for the keyboard. */
    public static boolean needsKeyboardAdjust(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        int mode = activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        return mode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE || mode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED;
    }

    /** The height hidden by the keyboard: screen height less the visible frame's bottom. */
    public static int getKeyboardHeight(Activity activity, Configuration config) {
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, getScreenHeight(activity) - visible.bottom);
    }

    /** The largest sheet height above a keyboard of the given height. */
    public static int getMaxHeightForKeyboard(Activity activity, int keyboardHeight) {
        return Math.max(0, Math.min(getMaxHeight(activity, null), getScreenHeight(activity) - keyboardHeight));
    }
}
