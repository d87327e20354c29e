/*
 * Defines how outgoing commands are split and packed into byte chunks, and how received data is
 * parsed into a BTResponse. It also keeps mutable state, transfer id and MTU, which reset clears
 * and copy duplicates.
 */
package com.lanmenix.iot.headset.tl.internal.message;

import com.lanmenix.iot.headset.tl.internal.datatype.BTResponse;

import java.util.List;

public interface IMessageWrapper {

    /**
     * 根据设备的mtu对命令进行拆分.
     */
    List<byte[]> split(byte[] command);

    /**
     * 针对解析出来的链接部分,进行重新封装.
     */
    List<byte[]> pack(byte[] command);

    /**
     * 对接收数据进行解析.
     */
    BTResponse parse(byte[] data);

    int getState();

    void setState(int state);

    void setTransferId(int id);

    int getMtu();

    void setMtu(int mtu);

    /**
     * 复制一个同样的handler.
     */
    IMessageWrapper copy();

    /**
     * 复位所有的参数
     */
    void reset();
}
