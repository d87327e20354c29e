package com.cylalia.ble.bluetooth.connection.monitor;

/**
 * 连接监听器
 */
public interface ConnectionListener {
    /**
     * 设备已经连接
     */
    void onConnected();

    /**
     * 设备断开连接
     *
     * @param status   status
     * @param newState newState
     */
    void onDisconnected(int status, int newState);

    /**
     * 搜索不到指定的设备
     */
    void onNoDeviceFound();

    /**
     * 连接时出现GATT错误
     */
    void onGattError(int status, int newState);

    /**
     * 服务发现失败
     */
    void onServiceDiscoveryFailed();

    /**
     * 启用normal通知失败
     */
    void onNormalNotifyFailed();

    /**
     * 启用health通知失败
     */
    void onHealthNotifyFailed();

    /**
     * 连接超时
     */
    void onConnectTimeout();

    /**
     * 开始连接
     */
    void onConnectStart();
}
