package com.lanmenix.air.headset.airhelper;

/**
 * 订阅耳机BLE设备的连接状态
 */
public interface HeadAirConnectStateListener {
    /**
     * 连接成功
     */
    void OnConnected(String connectedDeviceName);

    /* 重连超时 */
    void OnConnectionTimeout();

    /**
     * 断开连接
     */
    void OnDisconnected();
}
