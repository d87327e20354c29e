/*
 * Shows a short, centered toast with a custom layout, with the work passed to ThreadUtil.execute.
 * The last toast is kept in a static field so that each new call cancels the one still showing.
 */
package com.lanmenix.iot.bracelet.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.utils.ThreadUtil;

public class ToastUtil {

  private static Toast toast;


  public static void showToast(final Context context, final String text) {
    ThreadUtil.execute(new Runnable() {
      @Override
      public void run() {
        // Cancelling first means rapid calls replace the visible toast rather than queue behind
        // it.
        if (toast != null) {
          toast.cancel();
          toast = null;
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.lx_sp_toast_layout, null);
        TextView text1 = layout.findViewById(R.id.toastContent);
        text1.setText(text);

        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
      }
    });

  }

  public static void showToast(Context context, int text) {
    // Resolves the resource id to text, then reuses the String overload.
    String content = context.getString(text);
    showToast(context, content);
  }


}
