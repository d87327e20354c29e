/*
 * Encodes a 2-byte message: command 0x21 followed by the state code byte.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.send;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ATFtpRsp extends LSDeviceSyncSetting {

    private ATFtpStateCode stateCode;

    public ATFtpStateCode getStateCode() {
        return stateCode;
    }

    public void setStateCode(ATFtpStateCode stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public String toString() {
        return "ATFtpRsp{" +
                "stateCode=" + stateCode +
                '}';
    }

    @Override
    public int getCmd() {
        // Also writes 0x21 into the inherited cmd field each time it is called.
        cmd = 0x21;
        return cmd;
    }

    @Override
    public byte[] encodeCmdBytes() {
        // The up-front check returns null without building a buffer, instead of relying on the
        // exception handler.
        if (stateCode == null) {
            return null;
        }
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(1 + 1).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) getCmd());
            byteBuffer.put((byte) stateCode.getCode());

            return Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
