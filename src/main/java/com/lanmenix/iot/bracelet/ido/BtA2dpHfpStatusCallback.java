/*
 * Turns the device's Bluetooth audio status reply into one int for the IResultData given at
 * construction. The int is 0 when bt_connect_states is 85 and 1 for any other value, and the raw
 * status is logged to the notification log.
 */
package com.lanmenix.iot.bracelet.ido;

import com.lanmenix.iot.bracelet.ido.callback.BaseDeviceParaCallBack;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.cylalia.ble.protocol.model.BtA2dpHfpStatus;

class BtA2dpHfpStatusCallback extends BaseDeviceParaCallBack {
    IResultCallback.IResultData resultData;

    BtA2dpHfpStatusCallback(IResultCallback.IResultData resultData) {
        this.resultData = resultData;
    }

    @Override
    public void onGetBtA2dpHfpStatus(BtA2dpHfpStatus btA2dpHfpStatus) {
        LogUtil.debugCallerAndSave("onGetBtA2dpHfpStatus : " + btA2dpHfpStatus, LogPath.notificationDir);
        int state = 1;
        if (btA2dpHfpStatus.bt_connect_states == 85) {
            state = 0;
        }
        this.resultData.onResult(state);
    }
}
