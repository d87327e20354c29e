/*
 * Handles a tap on the notification. It posts code 300 on the default MessageBus, then reuses the
 * received intent, points it at the app's main activity and starts that activity.
 */
package com.lanmenix.link.sport;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.prinono.app.comm.lib.MessageBus;
import com.lanmenix.iot.common.log.LogUtil;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("NotificationReceiver -- 通知栏点击事件");
        MessageBus.getDefault().send(300);

        //主页面设置
        intent.setComponent(new ComponentName(context.getPackageName(), "com.lanmenix.ui.MainActivity"));
        // A receiver's context is not an activity, so NEW_TASK is required to start one; setFlags
        // also replaces any flags the intent already carried.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
