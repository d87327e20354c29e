/*
 * Encodes a 13-byte message: command 0x45, the sId and the file size as little-endian ints, then
 * the CRC bytes in reverse order. The sId and the size are taken as the caller set them and are
 * never generated here.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.send;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * @description:同步完成
 */
public class ATFtpCompleteReq extends LSDeviceSyncSetting {

    /**
     * 用于标识手机端
     */
    private int sId;

    /**
     * 文件大小字节
     */
    private int fileSize;

    /**
     * 文件CRC核对，编码时按逆序写入
     */
    private byte[] fileCRC32;

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public byte[] getFileCRC32() {
        return fileCRC32;
    }

    public void setFileCRC32(byte[] fileCRC32) {
        this.fileCRC32 = fileCRC32;
    }

    @Override
    public String toString() {
        return "ATFtpCompleteReq{" +
                "sId=" + sId +
                ", fileSize=" + fileSize +
                ", fileCRC32=" + Arrays.toString(fileCRC32) +
                ", fileCRC32 = " + ByteUtils.byte2hexString(fileCRC32) +
                '}';
    }

    @Override
    public int getCmd() {
        cmd = 0x45;
        return cmd;
    }

    @Override
    public byte[] encodeCmdBytes() {
        try {
            // There is room for 4 CRC bytes. A longer array overflows the buffer, and the caught
            // exception makes the method return null. A shorter one yields a result under 13
            // bytes, because the copy stops at the write position.
            ByteBuffer byteBuffer = ByteBuffer.allocate(1 + 4 + 4 + 4).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) getCmd());
            byteBuffer.putInt(sId);
            byteBuffer.putInt(fileSize);
            // Example, following the field's note: CRC bytes 11 22 33 44 go out as 44 33 22 11.
            byteBuffer.put(ByteUtils.arrayReverse(fileCRC32));
            return Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
