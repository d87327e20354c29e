/*
 * Of the device's GPS setting replies, this reacts only to the connection-parameter reply and
 * passes it to FileTransferManager.onConnParamReply. The other reply methods do nothing.
 */
package com.cylalia.ble.file.transfer;

import com.cylalia.ble.gps.callback.GpsCallBack;
import com.cylalia.ble.gps.model.ConnParamReply;
import com.cylalia.ble.gps.model.ControlGpsReply;

/**
 * 类说明: 设置连接参数的回调
 */

class SpeedModeCallBack implements GpsCallBack.IDeviceReplySetGpsCallBack {

    final FileTransferManager manager;

    SpeedModeCallBack(FileTransferManager manager) {
        this.manager = manager;
    }

    @Override
    public void onControlGps(ControlGpsReply reply) {

    }

    @Override
    public void onSetConfigGps(boolean setStatus) {

    }

    @Override
    public void onSetConnParam(ConnParamReply setReply) {
        if (!manager.running) {
            return;
        }
        // The reply is forwarded only while manager.params flags a pending fast or slow speed
        // change, so a reply that arrives outside a speed switch is ignored.
        if (manager.params.isNeedChangeFastSpeedMode || manager.params.isNeedChangeSlowSpeedMode) {
            manager.onConnParamReply(setReply);
        }
    }

    @Override
    public void onSetHotStartGpsPara(boolean setStatus) {

    }
}
