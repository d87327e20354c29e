/*
 * Decodes a little-endian block-confirmation response into the command byte, a status resolved
 * through ATFtpStateCode.build, and a 4-byte offset.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.receive;

import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATFtpConfirmRspData extends ATFtpDataBase {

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
        return "ATFtpConfirmRspData{" +
                "stateCode=" + stateCode +
                ", offset=" + offset +
                '}';
    }

    public ATFtpConfirmRspData(byte[] source) {
        super(source);
    }

    @Override
    public void parse(byte[] source) {
        if (source == null || source.length <= 0)
            return;
        try {
            // Needs 6 bytes. With fewer, the catch prints the exception and offset stays 0, which
            // looks the same as a real offset of 0.
            ByteBuffer byteBuffer = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);

            this.cmd = toUnsignedInt(byteBuffer.get());
            // A status code with no matching constant yields Unknown instead of an exception.
            this.stateCode = ATFtpStateCode.build(toUnsignedInt(byteBuffer.get()));
            this.offset = byteBuffer.getInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
