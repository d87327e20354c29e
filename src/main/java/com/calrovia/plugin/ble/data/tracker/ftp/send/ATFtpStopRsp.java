/*
 * Encodes a 2-byte message: command 0x24 followed by the state code byte.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.send;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ATFtpStopRsp extends LSDeviceSyncSetting {

    private ATFtpStateCode stateCode;

    public ATFtpStateCode getStateCode() {
        return stateCode;
    }

    public void setStateCode(ATFtpStateCode stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public String toString() {
        return "ATFtpStopRsp{" +
                "stateCode=" + stateCode +
                '}';
    }

    @Override
    public int getCmd() {
        // Stores 0x24 in the inherited cmd field as well as returning it.
        cmd = 0x24;
        return cmd;
    }

    @Override
    public byte[] encodeCmdBytes() {
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(1 + 1).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) getCmd());
            // With no stateCode set this throws; the exception is caught and printed, and
            // encodeCmdBytes returns null.
            byteBuffer.put((byte) stateCode.getCode());
            return Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
