/*
 * Shows a short toast from a resource id or a text; a null context or empty text shows nothing.
 */
package com.platform.usercenter.tools.ui;

import android.content.Context;
import android.widget.Toast;

public final class CustomToast {

    private CustomToast() {
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null && text != null && !text.isEmpty()) {
            // The application context keeps the toast from holding the activity.
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
