/*
 * The default onSync ignores the incoming status and replies with an empty default DeviceStatus;
 * implementers that need a different reply override it.
 */
package com.ralvalia.watch.protocol.listener;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;

public interface OnBindStateSyncListener {
    /**
     * 同步状态通知接口
     */
    default void onSync(PBDevice.DeviceStatus deviceStatus, AsyncBleCallback<PBDevice.DeviceStatus, BleError> callback) {
        // A null callback means no reply is sent.
        if (callback != null) {
            callback.sendSuccessMessage(PBDevice.DeviceStatus.getDefaultInstance());
        }
    }
}
