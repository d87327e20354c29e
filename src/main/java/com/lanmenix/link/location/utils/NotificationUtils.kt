/*
 * Builds, but does not post, a plain auto-cancelling Notification with the given title and text.
 * On Android 8.0 and later it first makes sure a channel whose id is the app's package name
 * exists, creating it with high importance, no badge, lights or vibration and secret lock-screen
 * visibility, then builds against that channel; older versions use the channel-less builder.
 */
package com.lanmenix.link.location.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.lanmenix.iot.common.R

/**
 * 通用的获取通知栏信息的类
 */
class NotificationUtils {


    companion object{

        /**
         * 创建通知栏
         */
        fun  createNotification(context: Context,title:String,content:String): Notification {
            //获取手机的NotificationManager类
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            //判断版本兼容，android8.0增加了通知渠道
            var builder: NotificationCompat.Builder?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Looking the channel up by package name means every call shares one channel; a
                // new one is configured only when none is registered yet.
                var notificationChannel = notificationManager
                    .getNotificationChannel(context.packageName)
               // 如果该通知渠道不存在
                if (notificationChannel == null) {
                    notificationChannel = NotificationChannel(
                        context.packageName, context.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    //先配置通道
                    notificationChannel.setShowBadge(false)
                    notificationChannel.enableLights(false)
                    notificationChannel.enableVibration(false)
                    notificationChannel.lockscreenVisibility =
                        Notification.VISIBILITY_SECRET
                } else if (notificationChannel.importance == NotificationManager.IMPORTANCE_HIGH) {
                    notificationChannel.importance = NotificationManager.IMPORTANCE_HIGH
                }

                //再添加通道
                notificationManager
                    .createNotificationChannel(notificationChannel)

                // createNotificationChannel runs on every path, so the channel is registered with
                // the manager before the builder is tied to its id.
                builder = NotificationCompat.Builder(
                    context,
                    notificationChannel.id
                )
            } else {
                builder = NotificationCompat.Builder(context)
            }

            // Auto-cancel and not-ongoing let the user dismiss it, and only-alert-once keeps
            // updates to the same notification from alerting again.
            builder.setAutoCancel(true)
            //设置显示通知时间
            builder.setShowWhen(true)
            //设置仅首次通知时提醒
            builder.setOnlyAlertOnce(true)
            //设置通知小ICON
            builder.setSmallIcon(R.mipmap.ic_logo)
            builder.setOngoing(false)
            //设置通知标题
            builder.setContentTitle(title)
            //设置通知内容
            builder.setContentText(content)
            val notification = builder.build()

            return notification
        }

    }


}
