package com.lanmenix.iot.headset.tl.internal.connect.br;

import android.bluetooth.BluetoothDevice;

import com.lanmenix.iot.headset.tl.internal.connect.common.BaseBRConnection;

/**
 * The connection argument lets one listener serve both the command and the data link, as
 * BRServiceDevice does.
 */
public interface IConnectionListener {
    /**
     * 连接建立成功
     *
     * @param connection 统一的连接
     * @param remote     远端的设备,蓝牙连接建立后
     */
    void onConnectionConnected(BaseBRConnection connection, BluetoothDevice remote);

    /**
     * 连接已建立
     *
     * @param connection 统一的连接
     */
    void onConnected(BaseBRConnection connection);

    /**
     * 监听连接断开事件
     *
     * @param connection 当前的连接
     * @param code       断开时的状态码,
     */
    void onConnectLost(BaseBRConnection connection, int code);
}
