/*
 * Declares the listener interface for a band connection. Its listeners sit in CallBackManager's
 * connect list, added through registerConnectCallBack, and both success-stage methods receive the
 * band's MAC address.
 */
package com.cylalia.ble.callback;

import com.cylalia.ble.bluetooth.device.BLEDevice;

/**
 * 连接回调：开始、连接中、成功、初始化完成、失败、断开、重试、未绑定、处于 DFU 模式
 */
public class ConnectCallBack {

    public interface ICallBack {
        void onConnectStart();

        void onConnecting();

        void onConnectSuccess(String macAddress);

        void onInitCompleted(String macAddress);

        void onConnectFailed();

        void onConnectBreak();

        void onRetry(int retryTimes);

        void onDeviceInNotBindStatus();

        void onInDfuMode(BLEDevice device);
    }
}
