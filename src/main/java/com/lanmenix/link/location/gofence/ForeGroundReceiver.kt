/*
 * Receives the service's custom action broadcast and switches the owning service's foreground
 * notification off or on, depending on the broadcast's isForeground extra.
 */
package com.lanmenix.link.location.gofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil

class ForeGroundReceiver(private val service: GaodeGeofenceService): BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action.equals("com.lanmenix.iot.GaodeGeofenceService.Action")) {
            LogUtil.debugAndSave("ForeGroundReceiver高德地图围栏服务",LogPath.logDir)
            // The flag is inverted: isForeground=true removes the foreground notification, while
            // false or a missing extra restores it.
            service.updateForeground(!intent.getBooleanExtra("isForeground", false))
        }
    }
}
