package com.lanmenix.iot.headset.tl.internal.message;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.IDeviceMsgReceivedCallback;

/**
 * send takes an already assembled packet, while the sendRaw variants write bytes as given.
 * Incoming data is delivered to the callback set through setReceivedCallback.
 */
public interface IMessageSender {

    /**
     * 发送数据到目标设备。用于普通请求。
     *
     * @param msg
     *            : 拼接好的一个数据包
     * @param cb
     *            Callback<Void>，用于数据写入的回调。
     */
    void send(DeviceInfo deviceInfo, byte[] msg, Callback<Void> cb);

    /**
     * 写原始数据到设备。
     *
     * @param msg
     *            要上传的byte 数据.
     */
    void sendRaw(DeviceInfo deviceInfo, byte[] msg);

    /**
     * 写原始数据到设备。
     *
     * @param bytes
     *            要上传的byte 数据.
     * @param s
     *            Callback<Void>，用于数据写入的回调。
     */
    void sendRawWithCallback(DeviceInfo deviceInfo, byte[] bytes, Callback<Void> s);

    /**
     * Sets received callback.
     *
     * @param callback the callback
     */
    void setReceivedCallback(IDeviceMsgReceivedCallback callback);


    /**
     * 发送响应数据。
     */
    void sendResponse(DeviceInfo deviceInfo, byte[] date);


    /**
     * 释放,关闭资源.
     */
    void close();

}
