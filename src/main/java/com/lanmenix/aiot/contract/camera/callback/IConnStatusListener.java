/*
 * Listener for camera connection: status changes with an error code, and successful connection.
 */
package com.lanmenix.aiot.contract.camera.callback;

public interface IConnStatusListener {

    /**
     * 连接状态
     */
    void onConnectStatusChanged(boolean onOffLine, int errorCode);

    /**
     * 连接成功
     */
    void onConnected();
}
