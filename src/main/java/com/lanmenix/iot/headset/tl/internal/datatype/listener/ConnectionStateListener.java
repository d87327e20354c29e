package com.lanmenix.iot.headset.tl.internal.datatype.listener;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;

/**
 * Description: 连接状态监听。
 */
public abstract class ConnectionStateListener {
    /**
     * Called when the connection state of the device changes.
     *
     * @param status   SUCCESS/FAIL
     * @param newState CONNECTED/DISCONNECTED
     */
    public abstract void onConnectionStateChanged(DeviceInfo info, int status, int newState);
}
