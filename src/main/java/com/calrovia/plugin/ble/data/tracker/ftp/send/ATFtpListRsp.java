/*
 * Encodes a list of file names. The header holds command 0x20, the state code, the file type and a
 * count byte, and each name follows as a length byte plus its bytes with a '\0' appended. A first
 * pass sums the buffer size so the second pass can write into an exactly sized buffer. A null or
 * empty list returns null, as do a null stateCode or fileType through the caught exception.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.send;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ATFtpListRsp extends LSDeviceSyncSetting {

    private ATFtpStateCode stateCode;

    private ATFtpFileType fileType;

    private List<String> fileList;

    public ATFtpStateCode getStateCode() {
        return stateCode;
    }

    public void setStateCode(ATFtpStateCode stateCode) {
        this.stateCode = stateCode;
    }

    public ATFtpFileType getFileType() {
        return fileType;
    }

    public void setFileType(ATFtpFileType fileType) {
        this.fileType = fileType;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    @Override
    public String toString() {
        return "ATFtpFileListRsp{" +
                "stateCode=" + stateCode +
                ", fileType=" + fileType +
                ", fileList=" + fileList +
                '}';
    }

    @Override
    public int getCmd() {
        cmd = 0x20;
        return cmd;
    }

    @Override
    public byte[] encodeCmdBytes() {

        if (fileList == null || fileList.isEmpty()) {
            return null;
        }
        try {
            // Four header bytes: command, state code, file type and count.
            int bufferSize = 1 + 1 + 1 + 1;
            List<byte[]> nameList = new ArrayList<>();
            for (String str : fileList) {
                byte[] srcBytes = ByteUtils.str2Bytes(str + '\0');
                // Names that encode to no bytes are left out of both the size sum and the written
                // entries.
                if (srcBytes != null && srcBytes.length > 0) {
                    nameList.add(srcBytes);
                    // Example: for a name whose text plus '\0' encodes to 5 bytes, the buffer
                    // grows by 1 + 5 = 6.
                    bufferSize += 1;
                    bufferSize += srcBytes.length;
                }
            }
            ByteBuffer byteBuffer = ByteBuffer.allocate(bufferSize).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) getCmd());
            byteBuffer.put((byte) stateCode.getCode());
            byteBuffer.put((byte) fileType.getValue());
            // The count is taken from fileList.size(), not from nameList.
            byteBuffer.put((byte) fileList.size());
            for (byte[] name : nameList) {
                if (name != null && name.length > 0) {
                    // The length byte includes the appended '\0'.
                    byteBuffer.put((byte) name.length);
                    byteBuffer.put(name);
                }
            }
            return Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
