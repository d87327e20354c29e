/*
 * Encodes a 2-byte message: command 0x25 followed by the state code. fileType and filePath are
 * only carried on the object for callers; neither is written to the bytes.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.send;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ATFtpCompleteRsp extends LSDeviceSyncSetting {

    private ATFtpFileType fileType;

    private String filePath;

    private ATFtpStateCode stateCode;

    public ATFtpFileType getFileType() {
        return fileType;
    }

    public void setFileType(ATFtpFileType fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public ATFtpStateCode getStateCode() {
        return stateCode;
    }

    public void setStateCode(ATFtpStateCode stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public String toString() {
        return "ATFtpCompleteRsp{" +
                ", stateCode=" + stateCode +
                ", filePath='" + filePath + '\'' +
                ", fileType=" + fileType +
                '}';
    }

    @Override
    public int getCmd() {
        // Also stores 0x25 in the inherited cmd field.
        cmd = 0x25;
        return cmd;
    }

    @Override
    public byte[] encodeCmdBytes() {
        try {
            // Exactly two bytes are written, so the copy below keeps the whole buffer.
            ByteBuffer byteBuffer = ByteBuffer.allocate(1 + 1).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) getCmd());
            // A null stateCode throws here; the exception is caught and encodeCmdBytes returns
            // null.
            byteBuffer.put((byte) stateCode.getCode());
            return Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
