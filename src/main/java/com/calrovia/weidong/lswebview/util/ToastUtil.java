/*
 * Shows toasts from a context. The custom overloads resolve a string resource or pass text through
 * to the centred short toast, and the long toast keeps the default placement. Both skip a null
 * context or null or empty text, and build the toast on the application context.
 */
package com.calrovia.weidong.lswebview.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/** Toasts of the scale's web pages: centred short ones, and long ones for paths. */
public class ToastUtil {

    public static void showCustomCenterShowToast(Context context, String text) {
        showCenterShowToast(context, text);
    }

    /**
     * The context must not be null here, because getString runs before the null check in
     * showCenterShowToast.
     */
    public static void showCustomCenterShowToast(Context context, int resId) {
        showCenterShowToast(context, context.getString(resId));
    }

    public static void showCenterShowToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
