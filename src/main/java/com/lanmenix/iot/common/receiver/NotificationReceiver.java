/*
 * Handles two kinds of broadcast. One kind stores whether tapping the notification may open the
 * home screen. Any other broadcast is treated as a tap: it posts event 300 and, if the stored flag
 * allows, opens the home activity in a new task.
 */
package com.lanmenix.iot.common.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;

public class NotificationReceiver extends BroadcastReceiver {
    private boolean canJump;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.lanmenix.notification.isCanJumpAction".equals(intent.getAction())) {
            SPUtils.put("sp_key_can_jump", intent.getBooleanExtra("sp_key_can_jump", true));

            LogUtil.saveVerbose("NotificationReceiver --ota升级或处于运动中都不可跳转 保存点击通知栏是否可以跳转的状态：" + canJump);

        } else {
            LogUtil.saveVerbose("NotificationReceiver -- 通知栏点击事件");
            EventBusHelper.post(300);
            intent.setComponent(new ComponentName(context.getPackageName(), "com.lanmenix.link.home.MainActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The flag defaults to true when it was never stored, so taps open the activity until
            // a broadcast sets it false; the received intent itself is reused for the launch, so
            // its extras go along.
            canJump = SPUtils.get(context, "sp_key_can_jump", true);
            if (canJump) {
                context.startActivity(intent);
            }
        }
    }
}
