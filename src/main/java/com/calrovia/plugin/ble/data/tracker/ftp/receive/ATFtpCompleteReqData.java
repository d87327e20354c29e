/*
 * Decodes a little-endian transfer-complete request holding the command byte, session id, total
 * file size and whole-file CRC-32, each read once in wire order.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.receive;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATFtpCompleteReqData extends ATFtpDataBase {

    private int sId;
    private int fileSize;
    private int fileCRC32;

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

    public int getFileCRC32() {
        return fileCRC32;
    }

    public void setFileCRC32(int fileCRC32) {
        this.fileCRC32 = fileCRC32;
    }

    @Override
    public String toString() {
        return "ATFtpCompleteReqData{" +
                "sId=" + sId +
                ", fileSize=" + fileSize +
                ", fileCRC32=" + fileCRC32 +
                '}';
    }

    public ATFtpCompleteReqData(byte[] source) {
        super(source);
    }

    @Override
    public void parse(byte[] source) {
        if (source == null || source.length <= 0)
            return;
        try {
            // Needs 13 bytes: 1 for cmd and 4 each for sId, fileSize and fileCRC32. With fewer,
            // the catch prints the underflow and the unread fields stay 0.
            ByteBuffer byteBuffer = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);

            this.cmd = toUnsignedInt(byteBuffer.get());
            this.sId = byteBuffer.getInt();
            this.fileSize = byteBuffer.getInt();
            // The CRC is kept as a signed int, so values at or above 0x80000000 appear negative;
            // compare bit patterns, not signed magnitudes.
            this.fileCRC32 = byteBuffer.getInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
