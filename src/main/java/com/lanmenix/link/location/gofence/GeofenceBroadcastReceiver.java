/*
 * Receives fence broadcasts carrying the expected action string and forwards the event status and
 * custom id from the extras to the shared geofence manager's setFenceStatus.
 */
package com.lanmenix.link.location.gofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.fence.GeoFence;
import com.lanmenix.iot.common.geofence.GeofenceHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

/**
 * 监听地理围栏广播的接收类
 *
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.location.apis.geofencedemo.broadcast".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // Intents without extras are ignored. A missing event key reads as 0 through
            // Bundle.getInt.
            if (bundle == null) {
                return;
            }
            int status = bundle.getInt("event");
            String idStr = bundle.getString("customId");
            String fenceId = bundle.getString("fenceid");
            GeoFence fence = bundle.getParcelable("fence");
            LogUtil.debug("高德围栏响应 idStr=" + idStr + "action=" + status, LogPath.logDir);
            GeofenceHelper.getManager().setFenceStatus(idStr, status);
        }
    }
}
