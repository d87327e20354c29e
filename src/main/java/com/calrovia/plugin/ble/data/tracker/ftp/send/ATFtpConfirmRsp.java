/*
 * Encodes a 6-byte message: command 0x23, the state code byte and the offset as a little-endian
 * int. A null stateCode makes encodeCmdBytes return null through the caught exception.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.send;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ATFtpConfirmRsp extends LSDeviceSyncSetting {

    private ATFtpStateCode stateCode;

    private int offset;

    public ATFtpStateCode getStateCode() {
        return stateCode;
    }

    public void setStateCode(ATFtpStateCode stateCode) {
        this.stateCode = stateCode;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "ATFtpConfirmRsp{" +
                "stateCode=" + stateCode +
                ", offset=" + offset +
                '}';
    }

    @Override
    public int getCmd() {
        // Also stores 0x23 in the inherited cmd field.
        cmd = 0x23;
        return cmd;
    }

    @Override
    public byte[] encodeCmdBytes() {
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(1 + 1 + 4).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) getCmd());
            byteBuffer.put((byte) stateCode.getCode());
            // Little-endian order: an offset of 400 is sent as 90 01 00 00.
            byteBuffer.putInt(offset);
            return Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
