/*
 * Forwards only connection-parameter replies to FastModeManager.handleConnParamReply; the
 * GPS-related callbacks are left empty.
 */
package com.cylalia.ble.common;

import com.cylalia.ble.gps.callback.GpsCallBack;
import com.cylalia.ble.gps.model.ConnParamReply;
import com.cylalia.ble.gps.model.ControlGpsReply;

class FastModeReplyCallback implements GpsCallBack.IDeviceReplySetGpsCallBack {

    final FastModeManager manager;

    FastModeReplyCallback(FastModeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSetHotStartGpsPara(boolean isSuccess) {

    }

    @Override
    public void onControlGps(ControlGpsReply reply) {

    }

    @Override
    public void onSetConfigGps(boolean isSuccess) {

    }

    /**
     * Null replies are passed through as well; the manager treats them as failures and resends.
     */
    @Override
    public void onSetConnParam(ConnParamReply reply) {
        manager.handleConnParamReply(reply);
    }
}
