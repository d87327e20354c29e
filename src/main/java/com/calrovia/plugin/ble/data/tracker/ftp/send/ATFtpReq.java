/*
 * Builds a little-endian request naming one file, and parses the same layout back from a hex
 * string. encodeCmdBytes writes command 0x41, a random sId, the file type, a length byte and the
 * name with a trailing '\0'. The first successful result is cached, so later calls return
 * identical bytes with the same sId. filePath is carried for callers but is never encoded or
 * parsed.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.send;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Random;

public class ATFtpReq extends LSDeviceSyncSetting {

    /**
     * 用于标识手机端
     */
    private int sId;

    /**
     * 传文件类型
     */
    private ATFtpFileType fileType;

    /**
     * 文件名
     */
    private String fileName;

    public int getsId() {
        return sId;
    }

    public ATFtpFileType getFileType() {
        return fileType;
    }

    public void setFileType(ATFtpFileType fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "ATFtpReq{" +
                "sId=" + sId +
                ", fileType=" + fileType +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }

    @Override
    public int getCmd() {
        cmd = 0x41;
        return cmd;
    }

    private String filePath;

    /**
     * Once set, later changes to fileType or fileName no longer affect the encoded bytes.
     */
    private byte[] cmdBytes;

    @Override
    public byte[] encodeCmdBytes() {
        if (cmdBytes != null) {
            return cmdBytes;
        }
        if (fileType == null) {
            return null;
        }
        try {
            // A null fileName is concatenated as the text "null" rather than failing.
            byte[] nameBytes = ByteUtils.str2Bytes(fileName + '\0');
            // Capacity is 7 bytes plus the name: 1 cmd, 4 sId, 1 type and 1 length; a 4-byte
            // encoded name gives 11.
            ByteBuffer byteBuffer = ByteBuffer.allocate(1 + 4 + 1 + 1 + nameBytes.length).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) getCmd());
            // Drawn once per instance because of the cache; getsId returns 0 until the first
            // encoding.
            sId = new Random().nextInt();
            byteBuffer.putInt(sId);
            byteBuffer.put((byte) fileType.getValue());
            // The length counts the '\0', which the hex constructor subtracts again.
            byteBuffer.put((byte) nameBytes.length);
            byteBuffer.put(nameBytes);
            cmdBytes = Arrays.copyOf(byteBuffer.array(), byteBuffer.position());

            return cmdBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public ATFtpReq(String hexValue) {
        super();
        if (hexValue != null && hexValue.length() > 0) {
            try {
                // Fields are read in the order encodeCmdBytes writes them; on failure the trace is
                // printed and the remaining fields keep their defaults.
                ByteBuffer byteBuffer = ByteBuffer.wrap(ByteUtils.hexStringToBytes(hexValue)).order(ByteOrder.LITTLE_ENDIAN);
                //cmd
                cmd = ByteUtils.toUnsignedInt(byteBuffer.get());

                //sId
                sId = byteBuffer.getInt();

                //file type
                int fieldValue = ByteUtils.toUnsignedInt(byteBuffer.get());
                fileType = ATFtpFileType.getFileType(fieldValue);

                //file name length
                fieldValue = ByteUtils.toUnsignedInt(byteBuffer.get());
                // A length byte of 5 reads 4 name bytes and skips the terminator. A length byte of
                // 0 makes the array size -1, so the allocation throws, the exception is caught and
                // fileName stays null.
                int fileNameLen = fieldValue - 1;

                //file name
                byte[] nameBytes = new byte[fileNameLen];
                byteBuffer.get(nameBytes, 0, fileNameLen);
                this.fileName = ByteUtils.bytes2UtfString(nameBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ATFtpReq() {
        super();
    }
}
