/*
 * Decodes a little-endian begin-transfer response: a command byte, a status byte resolved through
 * ATFtpStateCode.build, a 16-bit control word and a 4-byte offset, read in that order from one
 * buffer.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.receive;

import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATFtpBeginRspData extends ATFtpDataBase {

    private ATFtpStateCode stateCode;
    private int control;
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
        return "ATFtpBeginRspData{" +
                "stateCode=" + stateCode +
                ", control=" + control +
                ", offset=" + offset +
                '}';
    }

    public ATFtpBeginRspData(byte[] source) {
        super(source);
    }

    @Override
    public void parse(byte[] source) {
        if (source == null || source.length <= 0)
            return;

        try {
            // Needs 8 bytes. A shorter frame throws partway and later fields keep their defaults;
            // for example, a 4-byte frame sets cmd, stateCode and control, but offset stays 0.
            ByteBuffer byteBuffer = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);

            this.cmd = toUnsignedInt(byteBuffer.get());
            // A status value with no matching constant resolves to Unknown rather than failing.
            this.stateCode = ATFtpStateCode.build(toUnsignedInt(byteBuffer.get()));
            this.control = toUnsignedInt(byteBuffer.getShort());
            this.offset = byteBuffer.getInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
