/*
 * Decodes a generic transfer response of a command byte and a status byte, resolving the status
 * through ATFtpStateCode.build.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.receive;

import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATFtpRspData extends ATFtpDataBase {

    private ATFtpStateCode stateCode;

    public ATFtpStateCode getStateCode() {
        return stateCode;
    }

    public void setStateCode(ATFtpStateCode stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public String toString() {
        return "ATFtpReqData{" +
                "stateCode=" + stateCode +
                '}';
    }

    public ATFtpRspData(byte[] source) {
        super(source);
    }

    @Override
    public void parse(byte[] source) {
        if (source == null || source.length <= 0)
            return;

        try {
            // Needs 2 bytes; a 1-byte frame sets cmd, then throws inside the try and leaves
            // stateCode null.
            ByteBuffer byteBuffer = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);

            this.cmd = toUnsignedInt(byteBuffer.get());
            this.stateCode = ATFtpStateCode.build(toUnsignedInt(byteBuffer.get()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
