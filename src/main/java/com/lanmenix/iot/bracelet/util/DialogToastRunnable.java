/*
 * Shows a short, centered toast that uses a custom layout and displays the string resource in
 * messageResId. The caller must set context and messageResId before running it.
 */
package com.lanmenix.iot.bracelet.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenix.iot.bracelet.R;

class DialogToastRunnable implements Runnable {

  Context context;
  int messageResId;

  @Override
  public void run() {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.lx_sp_dialog_toast_layout, null);
    TextView txtMessage = view.findViewById(R.id.toastContent);
    // The int overload of setText looks messageResId up as a string resource, so it must be a
    // valid string id.
    txtMessage.setText(messageResId);
    Toast toast = new Toast(context);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setView(view);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.show();
  }
}
