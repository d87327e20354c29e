/*
 * Receives device replies to GPS setting commands and passes only the connection-parameter reply
 * on to the owning GpsUpgradeTask; the other reply kinds are not acted on here.
 */
package com.cylalia.ble.watch;

import com.cylalia.ble.gps.callback.GpsCallBack;
import com.cylalia.ble.gps.model.ConnParamReply;
import com.cylalia.ble.gps.model.ControlGpsReply;

class GpsConnParamListener implements GpsCallBack.IDeviceReplySetGpsCallBack{
    final GpsUpgradeTask owner;

    GpsConnParamListener(GpsUpgradeTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSetConfigGps(boolean b) {

    }

    @Override
    public void onSetHotStartGpsPara(boolean b) {

    }

    @Override
    public void onControlGps(ControlGpsReply controlGpsReply) {

    }

    @Override
    public void onSetConnParam(ConnParamReply connParamReply) {
        owner.onConnParaReplySuc(connParamReply);
    }
}
