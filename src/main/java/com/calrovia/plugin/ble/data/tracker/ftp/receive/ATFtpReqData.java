/*
 * Decodes a little-endian file request: a command byte, a 4-byte session id, a file-type byte, and
 * a length-prefixed UTF file name with NUL characters removed.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.receive;

import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATFtpReqData extends ATFtpDataBase {

    private int sId;
    private ATFtpFileType fileType;
    private String fileName;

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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "ATFtpReqData{" +
                "sId=" + sId +
                ", fileType=" + fileType +
                ", fileName='" + fileName + '\'' +
                '}';
    }

    public ATFtpReqData(byte[] source) {
        super(source);
    }

    @Override
    public void parse(byte[] source) {

        // A null or empty array leaves every field at its default.
        if (source == null || source.length <= 0)
            return;

        try {
            ByteBuffer byteBuffer = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);

            this.cmd = toUnsignedInt(byteBuffer.get());
            this.sId = byteBuffer.getInt();
            this.fileType = ATFtpFileType.getFileType(toUnsignedInt(byteBuffer.get()));

            // The length byte counts every name byte, including any NUL padding stripped
            // afterward; for example, a length of 8 over a 6-character ASCII name plus two NULs
            // yields the 6-character name.
            int nameLen = toUnsignedInt(byteBuffer.get());
            byte[] names = new byte[nameLen];
            byteBuffer.get(names, 0, nameLen);
            String value = ByteUtils.bytes2UtfString(names);
            // Every NUL character is removed, not only trailing ones, so a name with an embedded
            // NUL comes out joined.
            this.fileName = value.replace("\0", "");
        } catch (Exception e) {
            // Any failure is only printed; fileName stays null when the frame ends before the name
            // is fully read.
            e.printStackTrace();
        }
    }
}
