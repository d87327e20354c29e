package com.lanmenix.iot.headset.tl.internal.datatype.listener;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;

/**
 * Description: 连接状态监听。获取低功耗蓝牙连接的详细信息
 */
public abstract class BleConnectionStateListener extends ConnectionStateListener {
    /**
     * Called when the BLE connection state of the device changes.
     *
     * @param status   SUCCESS/FAIL
     * @param newState CONNECTED/DISCONNECTED
     */
    public void onBleStateChanged(DeviceInfo info, int status, int newState) {
    }
}
