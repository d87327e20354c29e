/*
 * Puts the given Service into the foreground on API 26 and later, after creating a silent,
 * low-importance, badge-free channel whose id is the package name; on older versions it does
 * nothing.
 */
package com.lanmenix.link.sport.odmframework.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanmenix.link.sport.R;

public class NotificationUtil {

  public static void showNotification(Service context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager nm;
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
      nm = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

      NotificationChannel channel = new NotificationChannel(context.getPackageName(), context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
      //设置不需要通知声
      channel.setSound(null, null);
      //设置不需要圆点
      channel.setShowBadge(false);
      //设置锁屏不可见
      channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
      nm.createNotificationChannel(channel);

      builder.setChannelId(context.getPackageName());
      builder.setSmallIcon(R.mipmap.ic_logo);
      builder.setAutoCancel(true);
      // The channel has to exist before posting on API 26+, which is why createNotificationChannel
      // runs first; every call uses notification id 1.
      context.startForeground(1, builder.build());
    }

  }

}
