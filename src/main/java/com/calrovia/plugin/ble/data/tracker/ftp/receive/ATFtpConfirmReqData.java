/*
 * Decodes a little-endian block-confirmation request: command byte, session id, 16-bit block size,
 * block CRC-32 and offset, read in that order from one buffer.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.receive;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATFtpConfirmReqData extends ATFtpDataBase {

    private int sId;
    private int blockSize;
    private int blockCRC32;
    private int offset;

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public int getBlockCRC32() {
        return blockCRC32;
    }

    public void setBlockCRC32(int blockCRC32) {
        this.blockCRC32 = blockCRC32;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "ATFtpConfirmReqData{" +
                "sId=" + sId +
                ", blockSize=" + blockSize +
                ", blockCRC32=" + blockCRC32 +
                ", offset=" + offset +
                '}';
    }

    public ATFtpConfirmReqData(byte[] source) {
        super(source);
    }

    @Override
    public void parse(byte[] source) {
        if (source == null || source.length <= 0)
            return;
        try {
            // Needs 15 bytes (1 + 4 + 2 + 4 + 4); a shorter frame throws inside the try and leaves
            // the unread fields at 0.
            ByteBuffer byteBuffer = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);

            this.cmd = toUnsignedInt(byteBuffer.get());
            this.sId = byteBuffer.getInt();
            // Block size takes two bytes, unlike the 4-byte sId, CRC and offset, so reading it
            // with getInt would misalign blockCRC32 and offset.
            this.blockSize = toUnsignedInt(byteBuffer.getShort());
            this.blockCRC32 = byteBuffer.getInt();
            // offset is read as a signed int, so only positions up to 2^31 - 1 come out positive.
            this.offset = byteBuffer.getInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
