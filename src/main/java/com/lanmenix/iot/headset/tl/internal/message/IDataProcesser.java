package com.lanmenix.iot.headset.tl.internal.message;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;

/**
 * 数据处理组件。
 */
public interface IDataProcesser {

    /**
     * 设置接收响应的回调。
     *
     * @param dataReceiveListener
     *            the listener
     */
    void setDataReceiveListener(DataReceiveListener dataReceiveListener);

    /**
     * 写数据。
     *
     * @param data the data
     */
    void write(byte[] data);

    /**
     * 写数据+返回值。
     *
     * @param data the data
     * @param cb
     *            result call back
     */
    void writeWithCallback(byte[] data, Callback<Void> cb);

    /**
     * 关闭。
     */
    void stop();

    /**
     * Stops the threads and drops what is queued.
     */
    void release();

    /**
     * 返回对应的设备。
     *
     * @return device info
     */
    DeviceInfo getDeviceInfo();

}
