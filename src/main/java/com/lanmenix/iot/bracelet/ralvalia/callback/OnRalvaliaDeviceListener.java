/*
 * Callback contract that reports, per device MAC, connect and disconnect outcomes, with a BleError
 * on failure.
 */
package com.lanmenix.iot.bracelet.ralvalia.callback;

import com.ralvalia.ble.connector.error.BleError;

public interface OnRalvaliaDeviceListener {
    // 连接
    void onConnected(String mac);

    void onConnectFailed(String mac, BleError e);

    // 断开连接
    void onDisconnected(String mac);

    void onDisconnectFailed(String mac, BleError e);
}
