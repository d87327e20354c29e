/*
 * Broadcast receiver that only logs the action of each received intent and takes no other action.
 */
package com.lanmenix.iot.mydevice.alive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lanmenix.iot.common.log.LogUtil

/**
 * 保活的广播接收器
 *
 */
class AliveBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.saveVerbose("AliveBroadcastReceiver receive ${intent?.action}")
    }

}
