/*
 * Shows a short, centered toast from the custom toast layout, with a visible title line above the
 * content. The caller must set context, title and content before running it.
 */
package com.lanmenix.iot.bracelet.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenix.iot.bracelet.R;

class ToastWithTitleRunnable implements Runnable {

  Context context;
  String title;
  String content;

  @Override
  public void run() {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.lx_sp_toast_layout, null);
    TextView txtTitle = view.findViewById(R.id.toastTitle);
    TextView txtMessage = view.findViewById(R.id.toastContent);
    txtTitle.setText(title);
    txtTitle.setVisibility(View.VISIBLE);
    txtMessage.setText(content);
    // No reference is kept, so earlier toasts are not cancelled, unlike in ToastUtil.
    Toast toast = new Toast(context);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setView(view);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.show();
  }
}
