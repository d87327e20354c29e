package com.lanmenix.iot.headset.tl.internal.datatype.listener;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;

/**
 * 下发/收到耳机的数据
 */
public interface IDeviceMsgReceivedCallback {

    /**
     * 收到耳机的数据.
     *
     * @param deviceInfo 设备信息
     * @param receivedMsg  收到的数据
     */
    public void onMessageReceived(DeviceInfo deviceInfo, byte[] receivedMsg);

    /**
     * 已经将数据写入通道
     *
     * @param deviceInfo 设备信息
     * @param msg  命令数据
     */
    public void onMessageSent(DeviceInfo deviceInfo, byte[] msg);

    /**
     * 写入通道失败
     *
     * @param deviceInfo 设备信息
     * @param msg  命令数据
     */
    public void onMessageError(DeviceInfo deviceInfo, byte[] msg);
}
