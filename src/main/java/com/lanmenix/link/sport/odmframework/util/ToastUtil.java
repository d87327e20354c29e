/*
 * Shows short, centred toasts built from custom layouts, always through ThreadUtil.runOnMainThread
 * so the views are created on the main thread. Only showCustomToast uses the static toast field,
 * cancelling the previous toast so that repeated messages replace each other. The titled and
 * dialog variants create independent toasts that neither cancel nor get cancelled.
 */
package com.lanmenix.link.sport.odmframework.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenix.link.sport.R;

public class ToastUtil {
    /**
     * Holds the last toast from showCustomToast; it is read and written only inside runnables run
     * on the main thread.
     */
    private static Toast toast;
    public static void showCustomToastHasTitle(final Context activity, final String title, final String msg) {

        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                View v = LayoutInflater.from(activity).inflate(R.layout.sp_toast_layout, null);
                TextView tvTit = v.findViewById(R.id.toastTitle);
                TextView tv = v.findViewById(R.id.toastContent);
                tvTit.setText(title);
                // The title view is made visible explicitly, so its default visibility in the
                // layout does not matter here.
                tvTit.setVisibility(View.VISIBLE);
                tv.setText(msg);
                Toast toast = new Toast(activity);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(v);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void showCustomToast(Context context, int id) {
        // Resolves the string resource first, then delegates to the string overload.
        showCustomToast(context, context.getString(id));
    }

    public static void showCustomToast(final Context activity, final String msg) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Cancels and drops the previous toast before building a new one, so a quick
                // series of calls shows only the latest message.
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                View v = LayoutInflater.from(activity).inflate(R.layout.sp_toast_layout, null);
                TextView tv = v.findViewById(R.id.toastContent);
                tv.setText(msg);

                toast = new Toast(activity);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(v);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });

    }

    public static void showDialogToast(final Context activity, final int id) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                View v = LayoutInflater.from(activity).inflate(R.layout.sp_dialog_toast_layout, null);
                TextView tv = v.findViewById(R.id.toastContent);
                // The id is passed as a string resource id, not as text.
                tv.setText(id);

                Toast toast = new Toast(activity);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(v);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
