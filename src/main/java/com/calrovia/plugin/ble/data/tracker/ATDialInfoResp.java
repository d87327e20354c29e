/*
 * Decodes a device reply whose first two bytes are read as unsigned values: the command code and a
 * response status. isRespSuccess then reduces the status to a yes/no answer.
 */
package com.calrovia.plugin.ble.data.tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATDialInfoResp extends ATDeviceData {
    private int respStatus;

    public int getRespStatus() {
        return respStatus;
    }

    public void setRespStatus(int respStatus) {
        this.respStatus = respStatus;
    }

    @Override
    public String toString() {
        return "ATDialInfoResp{" +
                "respStatus=" + respStatus +
                '}';
    }

    public ATDialInfoResp(byte[] srcData) {
        super(srcData);
    }

    @Override
    public void parse(byte[] srcData) {
        // Null or empty input leaves both fields unchanged. A one-byte array sets cmd, then the
        // second get throws, which is caught and printed, so respStatus keeps its prior value.
        if (srcData != null && srcData.length > 0) {
            try {
                ByteBuffer buffer = ByteBuffer.wrap(srcData).order(ByteOrder.BIG_ENDIAN);
                cmd = toUnsignedInt(buffer.get());
                respStatus = toUnsignedInt(buffer.get());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isRespSuccess() {
        // Only a status of exactly 1 counts as success; 0 or any other value gives false.
        return respStatus == 1;
    }
}
