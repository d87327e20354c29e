/*
 * Decodes a little-endian file-list request: a command byte, a 4-byte session id and a file-type
 * byte mapped through ATFtpFileType.getFileType.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.receive;

import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATFtpListReqData extends ATFtpDataBase {

    private int sId;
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
        return "ATFtpListReqData{" +
                "sId=" + sId +
                ", fileType=" + fileType +
                '}';
    }

    public ATFtpListReqData(byte[] source) {
        super(source);
    }

    @Override
    public void parse(byte[] source) {
        if (source == null || source.length <= 0)
            return;
        try {
            // Needs 6 bytes. A shorter frame throws inside the try, which prints the exception and
            // leaves sId at 0 or fileType null.
            ByteBuffer byteBuffer = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);

            this.cmd = toUnsignedInt(byteBuffer.get());
            this.sId = byteBuffer.getInt();
            // A type byte of 0, or one with no matching constant, maps to Unknown rather than
            // failing.
            this.fileType = ATFtpFileType.getFileType(toUnsignedInt(byteBuffer.get()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
