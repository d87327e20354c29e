/*
 * Encodes an 8-byte little-endian message: command 0x22, the state code byte, the control value as
 * a 16-bit short and the offset as a 4-byte int. A null stateCode throws inside the try, and
 * because that exception is caught, encodeCmdBytes then returns null.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.send;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ATFtpBeginRsp extends LSDeviceSyncSetting {

    private ATFtpStateCode stateCode;

    /**
     * Device control settings
     */
    private int control;

    /**
     * The starting location of the device transfer data
     */
    private int offset;


    public ATFtpStateCode getStateCode() {
        return stateCode;
    }

    public void setStateCode(ATFtpStateCode stateCode) {
        this.stateCode = stateCode;
    }

    public int getControl() {
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "ATFtpBeginRsp{" +
                "stateCode=" + stateCode +
                ", control=" + control +
                ", offset=" + offset +
                '}';
    }

    @Override
    public int getCmd() {
        // Also stores 0x22 in the inherited cmd field each time it is called.
        cmd = 0x22;
        return cmd;
    }

    @Override
    public byte[] encodeCmdBytes() {
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(1 + 1 + 2 + 4).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) getCmd());
            byteBuffer.put((byte) stateCode.getCode());
            // Only the low 16 bits of control are kept; for example 10440 is written as C8 28.
            byteBuffer.putShort((short) control);
            byteBuffer.putInt(offset);
            // The buffer is filled exactly, so the copy holds all 8 bytes.
            return Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
