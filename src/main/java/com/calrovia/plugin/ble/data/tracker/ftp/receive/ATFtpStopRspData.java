/*
 * Decodes a stop response made of a command byte followed by a status byte resolved through
 * ATFtpStateCode.build.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.receive;

import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATFtpStopRspData extends ATFtpDataBase {

    private ATFtpStateCode stateCode;

    public ATFtpStateCode getStateCode() {
        return stateCode;
    }

    public void setStateCode(ATFtpStateCode stateCode) {
        this.stateCode = stateCode;
    }


    @Override
    public String toString() {
        return "ATFtpStopRspData{" +
                "stateCode=" + stateCode +
                '}';
    }

    public ATFtpStopRspData(byte[] source) {
        super(source);
    }

    @Override
    public void parse(byte[] source) {
        // A null or empty array leaves cmd and stateCode untouched.
        if (source == null || source.length <= 0)
            return;
        try {
            ByteBuffer byteBuffer = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);

            this.cmd = toUnsignedInt(byteBuffer.get());
            // The byte goes to build as read; any code with no matching constant resolves to
            // Unknown.
            this.stateCode = ATFtpStateCode.build(byteBuffer.get());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
