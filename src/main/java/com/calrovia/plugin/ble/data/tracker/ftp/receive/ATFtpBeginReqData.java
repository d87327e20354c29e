/*
 * Decodes a little-endian begin-transfer request into typed fields: command byte, session id, file
 * type, a 16-bit control word split into frame and confirm sizes, a flag, a CRC-32 mark, the file
 * size and a length-prefixed UTF name. parse reads the fields strictly in wire order from one
 * ByteBuffer, so reordering any read shifts every later field.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.receive;

import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATFtpBeginReqData extends ATFtpDataBase {

    private int sId;
    private ATFtpFileType fileType;
    private int control;
    private int flag;
    private int markCRC32;
    private int fileSize;
    private int fileNameLen;
    private String fileName;

    //control解析
    private int frameSize;
    /**
     * frameSize and confirmSize are not separate wire fields; parse derives both from control, and
     * their setters leave control unchanged.
     */
    private int confirmSize;

    public int getFrameSize() {
        return frameSize;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    public int getConfirmSize() {
        return confirmSize;
    }

    public void setConfirmSize(int confirmSize) {
        this.confirmSize = confirmSize;
    }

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

    public int getControl() {
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getMarkCRC32() {
        return markCRC32;
    }

    public void setMarkCRC32(int markCRC32) {
        this.markCRC32 = markCRC32;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileNameLen() {
        return fileNameLen;
    }

    public void setFileNameLen(int fileNameLen) {
        this.fileNameLen = fileNameLen;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "ATFtpBeginReqData{" +
                "sId=" + sId +
                ", fileType=" + fileType +
                ", control=" + control +
                ", flag=" + flag +
                ", markCRC32=" + markCRC32 +
                ", fileSize=" + fileSize +
                ", fileNameLen=" + fileNameLen +
                ", fileName='" + fileName + '\'' +
                ", frameSize=" + frameSize +
                ", confirmSize=" + confirmSize +
                '}';
    }

    public ATFtpBeginReqData(byte[] source) {
        super(source);
    }

    @Override
    public void parse(byte[] source) {
        // A null or empty array leaves every field at its default.
        if (source == null || source.length <= 0)
            return;

        try {
            // Layout is 1 byte cmd, 4 sId, 1 type, 2 control, 1 flag, 4 CRC, 4 size, 1 name
            // length, then the name, so a frame needs 18 bytes plus the name length.
            ByteBuffer byteBuffer = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);

            this.cmd = toUnsignedInt(byteBuffer.get());
            this.sId = byteBuffer.getInt();
            this.fileType = ATFtpFileType.getFileType(byteBuffer.get());
            this.control = toUnsignedInt(byteBuffer.getShort());
            // The low 10 bits give frameSize and the bits above give confirmSize; for example,
            // control 0x1100 (4352) yields frameSize 256 and confirmSize 4.
            this.frameSize = this.control & 0x3FF;
            this.confirmSize = this.control >> 10;
            this.flag = toUnsignedInt(byteBuffer.get());
            this.markCRC32 = byteBuffer.getInt();
            this.fileSize = byteBuffer.getInt();
            this.fileNameLen = toUnsignedInt(byteBuffer.get());
            // The name buffer is sized from the length byte just read; if the frame holds fewer
            // bytes, get throws and fileName stays null.
            byte[] names = new byte[this.fileNameLen];
            byteBuffer.get(names, 0, this.fileNameLen);
            this.fileName = ByteUtils.bytes2UtfString(names);
        } catch (Exception e) {
            // Any decoding failure is only printed. Fields read before it keep their values and
            // the rest stay at their defaults, so a short frame looks like a complete one to
            // callers.
            e.printStackTrace();
        }
    }
}
