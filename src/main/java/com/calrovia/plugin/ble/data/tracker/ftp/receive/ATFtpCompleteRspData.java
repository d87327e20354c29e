/*
 * Decodes a transfer-complete response made of a command byte followed by a status byte. fileType
 * is assigned only through its setter.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.receive;

import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATFtpCompleteRspData extends ATFtpDataBase {

    private ATFtpFileType fileType;
    private ATFtpStateCode stateCode;

    public ATFtpFileType getFileType() {
        return fileType;
    }

    public void setFileType(ATFtpFileType fileType) {
        this.fileType = fileType;
    }

    public ATFtpStateCode getStateCode() {
        return stateCode;
    }

    public void setStateCode(ATFtpStateCode stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public String toString() {
        return "ATFtpCompleteRspData{" +
                ", stateCode=" + stateCode +
                ", fileType=" + fileType +
                '}';
    }

    public ATFtpCompleteRspData(byte[] source) {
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
            // The status byte goes to build as read, and any code without a matching constant
            // becomes Unknown.
            this.stateCode = ATFtpStateCode.build(byteBuffer.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
