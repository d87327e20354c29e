/*
 * Shows toasts by two paths. showWithCallback, and show with a duration, drop the toast when the
 * app process is in the background unless offline mode is on. Otherwise, through ThreadUtil, they
 * build a centered system toast, let a Consumer adjust it, log a masked copy of the text and
 * record the time. showCustomToast, which most other overloads reach, inflates a custom layout
 * 70dp above the bottom and first cancels the one it showed before, tracked in currentToast. The
 * showPlain methods call Toast directly on the calling thread.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogUtil;

/**
 * custom toast
 */
public class ToastUtil {
    /**
     * The last toast shown by showCustomToast; it is cancelled before the next one, so rapid calls
     * replace each other instead of queueing.
     */
    private static Toast currentToast;
    /**
     * 记录上一次弹出 toast 的时间
     */
    private static long lastShowTime = 0L;

    public static void show(Context context, String message, int duration) {
        showWithCallback(context, message, duration, null);
    }

    /**
     * show toast
     * 核心入口： 支持自定义 Toast 的回调
     */
    public static void showWithCallback(final Context context, String message, int duration, Consumer<Toast> consumer) {
        if (!AppUtil.isAppProcessForeground(context) && !BusImpl.offlineModeEnabled) {
            LogUtil.saveDebug("showToast not isForeground , return , message = " + maskMessage(message));
            return;
        }
        // The deferred task holds the application context rather than the caller's context, which
        // may be an Activity.
        final Context applicationContext = context.getApplicationContext();
        ThreadUtil.execute(() -> showNow(applicationContext, message, duration, consumer));
    }

    private static void showNow(Context context, String message, int duration, Consumer<Toast> consumer) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // 允许调用方自行修改 Toast 属性
        if (consumer != null) {
            consumer.accept(toast);
        }
        toast.show();
        LogUtil.saveDebug("showToast message = " + maskMessage(message));
        // Set only on this path; showCustomToast does not update it.
        lastShowTime = System.currentTimeMillis();
    }

    /**
     * Hides the text in logs. Empty or null gives "", "a" or "ab" give "a*", and "hello" gives
     * "h****o", so only the first and last characters survive.
     */
    private static String maskMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        if (message.length() <= 2) {
            return message.charAt(0) + "*";
        }
        return message.charAt(0) + "****" + message.charAt(message.length() - 1);
    }

    public static void showResource(final Context context, int resourceId) {
        showCustomToast(context, context.getString(resourceId));
    }

    public static void showResourceMessage(final Context context, int resource) {
        showCustomToast(context, context.getString(resource));
    }

    public static void showInContext(Context context, String message) {
        showCustomToast(LibApp.getContext(), message);
    }

    public static void showInAppContext(String message) {
        showCustomToast(LibApp.getContext(), message);
    }

    public static void showInAppResource(int resourceId) {
        showResource(LibApp.getContext(), resourceId);
    }

    public static void show(int resourceId) {
        showInAppResource(resourceId);
    }

    public static void show(Context context, int resourceId) {
        showResource(context, resourceId);
    }

    public static void showToast(int resourceId) {
        showInAppResource(resourceId);
    }

    public static void showToast(String message) {
        showInAppContext(message);
    }

    public static void showToast(Context context, String message) {
        showCustomToast(context, message);
    }

    public static void showPlainToast(Context context, String message) {
        // Unlike the methods above, this runs on the calling thread with no foreground check and
        // no cancelling of earlier toasts.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showPlainResource(Context context, int resourceId) {
        Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomToast(final Context context, final String message) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The cancel and clear happen inside the task, so the check and the replacement
                // follow the order in which the tasks run.
                if (currentToast != null) {
                    currentToast.cancel();
                    currentToast = null;
                }
                View view = LayoutInflater.from(context).inflate(R.layout.sp_toast_layout, null);

                TextView textView = view.findViewById(R.id.toastContent);
                textView.setText(message);
                currentToast = new Toast(context);
                // The 70dp offset is converted to pixels for the current screen density.
                currentToast.setGravity(Gravity.BOTTOM, 0, PhoneInfoUtil.dpToPx(context, 70f));
                currentToast.setView(view);
                currentToast.setDuration(Toast.LENGTH_SHORT);
                currentToast.show();
            }
        });
    }
}
