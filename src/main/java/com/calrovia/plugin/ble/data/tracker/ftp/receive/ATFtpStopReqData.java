/*
 * Decodes a little-endian stop request into the command byte, a 4-byte session id and a reason
 * byte.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.receive;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATFtpStopReqData extends ATFtpDataBase {

    private int sId;
    private int reason;

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ATFtpStopReqData{" +
                "sId=" + sId +
                ", reason=" + reason +
                '}';
    }

    public ATFtpStopReqData(byte[] source) {
        super(source);
    }

    @Override
    public void parse(byte[] source) {
        if (source == null || source.length <= 0)
            return;
        try {
            // Needs 6 bytes; shorter frames are caught and printed, leaving unread fields at 0.
            ByteBuffer byteBuffer = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);

            this.cmd = toUnsignedInt(byteBuffer.get());
            this.sId = byteBuffer.getInt();
            // reason keeps the raw byte sign-extended by Java, so a byte of 0xFF arrives as -1
            // rather than 255.
            this.reason = byteBuffer.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
