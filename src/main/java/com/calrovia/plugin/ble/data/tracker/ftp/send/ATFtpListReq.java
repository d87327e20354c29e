/*
 * Encodes a 6-byte message: command 0x40, the sId as a little-endian int and the file type byte.
 * The sId here is whatever the caller set, 0 by default, unlike the request classes that draw a
 * random one. The bytes are rebuilt on every call.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.send;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ATFtpListReq extends LSDeviceSyncSetting {

    /**
     * 用于标识手机端
     */
    private int sId;

    /**
     * 文件类型
     */
    private ATFtpFileType fileType;

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public ATFtpFileType getFileType() {
        return fileType;
    }

    public void setFileType(ATFtpFileType fileType) {
        this.fileType = fileType;
    }

    @Override
    public String toString() {
        return "ATFtpFileListReq{" +
                "sId=" + sId +
                ", fileType=" + fileType +
                '}';
    }

    @Override
    public int getCmd() {
        cmd = 0x40;
        return cmd;
    }

    @Override
    public byte[] encodeCmdBytes() {
        // Without a file type there is nothing to encode, so null is returned before any buffer is
        // built.
        if (fileType == null) {
            return null;
        }
        try {
            ByteBuffer byteBuffer = ByteBuffer.allocate(1 + 4 + 1).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) getCmd());
            byteBuffer.putInt(sId);
            byteBuffer.put((byte) fileType.getValue());
            return Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
