package com.rm.base.util;

import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

/**
 * Short toasts of the store. Empty messages are not shown.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(CharSequence msg) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int resId) {
        show(Utils.getApp().getString(resId));
    }

    /**
     * Shows a toast whose content is the given layout, at the given gravity.
     */
    public static void showView(@LayoutRes int layoutId, int gravity) {
        Toast toast = new Toast(Utils.getApp());
        toast.setView(LayoutInflater.from(Utils.getApp()).inflate(layoutId, null));
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
