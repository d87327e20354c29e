/*
 * Parses a sync request frame into cmd, reqType and iotMac, which is a hex string of the bytes
 * after the first two. seralNumber is set only through its setter.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import com.calrovia.plugin.ble.data.tracker.ATDeviceData;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATIotSyncReq extends ATDeviceData {

    private int seralNumber;
    private int reqType;
    private String iotMac;

    public ATIotSyncReq(byte[] value) {
        super(value);
    }

    public int getSeralNumber() {
        return seralNumber;
    }

    public void setSeralNumber(int seralNumber) {
        this.seralNumber = seralNumber;
    }

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public String getIotMac() {
        return iotMac;
    }

    public void setIotMac(String iotMac) {
        this.iotMac = iotMac;
    }

    @Override
    public String toString() {
        return "ATIotSyncReq{" +
                "seralNumber=" + seralNumber +
                ", reqType=" + reqType +
                ", iotMac='" + iotMac + '\'' +
                ", cmd=" + cmd +
                '}';
    }

    /**
     * Null or empty data returns with the fields unchanged. Byte 0 goes to cmd and byte 1 to
     * reqType through the inherited toUnsignedInt. A 1-byte array throws BufferUnderflowException
     * at the second read. With 8 bytes, the last 6 become iotMac; with exactly 2, iotMac keeps its
     * old value.
     */
    @Override
    public void parse(byte[] data) {
        if (data == null || data.length <= 0) {
            return;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
        cmd = toUnsignedInt(byteBuffer.get());
        reqType = toUnsignedInt(byteBuffer.get());
        if (data.length - 2 > 0){
            byte[] iotMacBytes = new byte[data.length - 2];
            byteBuffer.get(iotMacBytes, 0, iotMacBytes.length);
            iotMac = ByteUtils.byte2hexString(iotMacBytes);
        }

    }
}
