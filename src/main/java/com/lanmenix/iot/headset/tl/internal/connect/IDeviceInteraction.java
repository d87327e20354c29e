package com.lanmenix.iot.headset.tl.internal.connect;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.ConnectionStateListener;

/**
 * 客户端和耳机交互
 *
 * */
public interface IDeviceInteraction {

    /**
     * 连接耳机蓝牙设备
     * @param deviceInfo 设备
     * */
    void connect(DeviceInfo deviceInfo);

    /**
     * 断开蓝牙连接
     * @param deviceInfo 设备
     * */
    void disconnect(DeviceInfo deviceInfo);

    /**
     * 释放连接的设备
     *
     * */
    void release(DeviceInfo deviceInfo);

    /**
     * 获取当前设备的连接状态
     *
     * */
    int getState(DeviceInfo deviceInfo);

    /**
     * 连接监听
     * @param connectionStateListener 加监听
     *
     * */
    void addConnectionStateListener(ConnectionStateListener connectionStateListener);

    /**
     * 移除连接监听
     *
     * @param connectionStateListener 移除监听
     * */
    void removeConnectionStateListener(ConnectionStateListener connectionStateListener);

    /**
     * 获取已连接的设备
     * @return 连接好的设备
     *
     * */
    DeviceInfo getConnectedDevice();

    /**
     * 收发
     * @param deviceInfo 设备
     * @param data       数据
     * @param callback   回调
     *
     * */
    int write(DeviceInfo deviceInfo, byte[] data, Callback<Void> callback);

    /**
     * Takes the same device, data and callback as write and likewise returns an int status. It is
     * a separate operation from write.
     */
    int writeNoResponse(DeviceInfo deviceInfo, byte[] data, Callback<Void> callback);

}
