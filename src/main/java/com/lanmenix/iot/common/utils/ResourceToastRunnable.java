/*
 * Shows a short, centered toast whose text comes from a string resource, drawn with the
 * dialog-style toast layout. The caller must set context and messageRes before run() executes.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenix.iot.common.R;

class ResourceToastRunnable implements Runnable {
    Context context;
    int messageRes;

    @Override
    public void run() {
        // The layout is inflated with no parent, so the root's layout attributes are not applied
        // against any container.
        View view = LayoutInflater.from(context).inflate(R.layout.sp_dialog_toast_layout, null);
        TextView textView = view.findViewById(R.id.toastContent);
        textView.setText(messageRes);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
