/*
 * Handles geofence status changes: each call stores the action under AT_HOME_OR_NOT_AT_HOME in
 * preferences, posts it as event 1002 and logs it to the sport log. init is empty, so the provider
 * needs no setup before callbacks arrive.
 */
package com.lanmenix.link.home;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.geofence.GeofenceCallback;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;

public class HomeAddressGeofenceImpl implements IProvider, GeofenceCallback {

    @Override
    public void onFenceStatus(String idStr, int action) {
        LogUtil.debugCallerAndSave("onHomeAddressGeofenceActon idStr: " + idStr + "action: " + action, LogPath.sportDir);
        SPUtils.put("AT_HOME_OR_NOT_AT_HOME", action);
        EventBusHelper.post(1002, action);
    }

    @Override
    public void init(Context context) {

    }
}
