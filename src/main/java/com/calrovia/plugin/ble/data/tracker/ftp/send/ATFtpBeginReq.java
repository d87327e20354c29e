/*
 * Builds a little-endian message that announces a file to send, and parses the same layout back
 * from a hex string. encodeCmdBytes writes these fields in order: command 0x42, a random sId, the
 * file type, a control short, a flag, a CRC mark, the file size, and the name with a trailing '\0'
 * behind a length byte. The first successful result is cached, so repeated calls return identical
 * bytes and keep the same sId. The file size comes from an A5FtpFile that getFileByteSize builds
 * once, from fileData when no File is set and from the File otherwise.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.send;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;
import com.calrovia.plugin.ble.device.proto.A5.parser.ftp.A5FtpFile;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Random;

/**
 * @description: 申请同步数据
 */
public class ATFtpBeginReq extends LSDeviceSyncSetting {

    /**
     * 无法确认接收
     */
    public static final int CONTROL_CONFIRM = 10;

    /**
     * 设备最大一次传输数据
     */
    public static final int CONTROL_MTU = 200;

    /**
     * Only read and set through its accessors; neither encoding nor parsing touches it.
     */
    private boolean syncCancel;
    /**
     * 用于标识手机端
     */
    private int sId;

    /**
     * 传文件类型
     */
    private ATFtpFileType fileType;

    /**
     * Device control options
     */
    private int control;

    /**
     * Always written as 0 by encodeCmdBytes; the hex constructor reads it as a signed byte, so
     * values above 0x7F come out negative.
     */
    private int flag;

    /**
     * CRC32 starting from next byte
     */
    private int markCRC32;
    /**
     * 传输文件大小，单位为 byte
     */
    private int fileSize;
    /**
     * String length
     */
    private int fileNameLen;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 文件 如果设置此字段 将不需设置文件大小和 文件名
     */
    private File file;

    /**
     * In-memory file content; it sizes the transfer only while file is null and this array is
     * non-empty.
     */
    private byte[] fileData;

    /**
     * Created on the first getFileByteSize call and reused afterwards, so later changes to file,
     * fileName or fileData no longer change the encoded size.
     */
    A5FtpFile ftpFile;

    public byte[] getFileData() {
        return fileData;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }

    public boolean isSyncCancel() {
        return syncCancel;
    }

    public void setSyncCancel(boolean syncCancel) {
        this.syncCancel = syncCancel;
    }

    public int getsId() {
        return sId;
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
        return "ATFtpBeginReq{" +
                "sId=" + sId +
                ", fileType=" + fileType +
                ", control=" + control +
                ", flag=" + flag +
                ", markCRC32=" + markCRC32 +
                ", fileSize=" + fileSize +
                ", fileNameLen=" + fileNameLen +
                ", fileName='" + fileName + '\'' +
                ", file=" + file +
                '}';
    }

    @Override
    public int getCmd() {
        // Also overwrites the inherited cmd field, replacing any value the hex constructor parsed.
        cmd = 0x42;
        return cmd;
    }

    /**
     * Cache of the first successful encoding; setters called afterwards do not change what
     * encodeCmdBytes returns.
     */
    private byte[] cmdBytes;

    @Override
    public byte[] encodeCmdBytes() {
        if (cmdBytes != null) {
            return cmdBytes;
        }
        // Without a file type nothing is encoded or cached, so a later call after setFileType can
        // still succeed.
        if (fileType == null) {
            return null;
        }
        try {
            String fileName = this.fileName;
            // A set File wins over fileName, and fileNameLen is recomputed from the bytes actually
            // sent, overriding any value the caller set.
            if (file != null) {
                fileName = file.getName();
            }
            byte[] nameBytes = ByteUtils.str2Bytes(fileName + '\0');
            fileNameLen = nameBytes.length;
            // Capacity is 18 bytes plus the name: 1 cmd, 4 sId, 1 type, 2 control, 1 flag, 4 CRC
            // mark, 4 size and 1 name length; the literal sum 8+4+1+1+4 gives the same 18.
            ByteBuffer byteBuffer = ByteBuffer.allocate(8 + 4 + 1 + 1 + 4 + fileNameLen).order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put((byte) getCmd());
            // A fresh random id per encoding; because the bytes are cached it is drawn once per
            // instance, and getsId returns 0 until then.
            sId = new Random().nextInt();
            byteBuffer.putInt(sId);
            byteBuffer.put((byte) fileType.getValue());

            // The confirm count sits above bit 10 and the MTU in the low 10 bits: (10 << 10) | 200
            // = 10240 | 200 = 10440, which fits the 16-bit field.
            control = (ATFtpBeginReq.CONTROL_CONFIRM << 10) | ATFtpBeginReq.CONTROL_MTU;
            byteBuffer.putShort((short) control);

            flag = 0x00;
            byteBuffer.put((byte) flag);

            markCRC32 = 0x0000;
            byteBuffer.putInt(markCRC32);

            // Any exception from building the A5FtpFile is caught below, leaving cmdBytes null, so
            // the next call retries with a new sId.
            fileSize = getFileByteSize();
            byteBuffer.putInt(fileSize);

            // The length counts the trailing '\0'; the hex constructor subtracts one to drop it.
            byteBuffer.put((byte) nameBytes.length);
            byteBuffer.put(nameBytes);

            cmdBytes = Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
            return cmdBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private int getFileByteSize() {
        if (ftpFile == null) {
            if (file == null && fileData != null && fileData.length > 0) {
                ftpFile = new A5FtpFile(fileName, ATFtpBeginReq.CONTROL_MTU, fileData);
            } else {
                ftpFile = new A5FtpFile(file, ATFtpBeginReq.CONTROL_MTU);
            }
        }
        return ftpFile.getFileSize();
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public ATFtpBeginReq(String hexValue) {
        super();
        if (hexValue != null && hexValue.length() > 0) {
            try {
                // Fields are read in the same order encodeCmdBytes writes them; a failure part-way
                // prints the trace and leaves the remaining fields at their defaults.
                ByteBuffer byteBuffer = ByteBuffer.wrap(ByteUtils.hexStringToBytes(hexValue)).order(ByteOrder.LITTLE_ENDIAN);
                //cmd
                cmd = ByteUtils.toUnsignedInt(byteBuffer.get());

                //sId
                sId = byteBuffer.getInt();

                //file type
                int fieldValue = ByteUtils.toUnsignedInt(byteBuffer.get());
                fileType = ATFtpFileType.getFileType(fieldValue);

                //control
                short shortValue = byteBuffer.getShort();
                control = ByteUtils.toUnsignedInt(shortValue);

                //flag
                flag = byteBuffer.get();

                //markCRC32
                markCRC32 = byteBuffer.getInt();

                //fileSize
                fileSize = byteBuffer.getInt();

                //file name length
                fieldValue = ByteUtils.toUnsignedInt(byteBuffer.get());
                // Example: a length byte of 6 reads 5 name bytes and leaves the '\0' unread. A
                // length byte of 0 gives -1, whose array allocation throws and is caught, leaving
                // fileName null.
                int nameLen = fieldValue - 1;

                //file name
                byte[] nameBytes = new byte[nameLen];
                byteBuffer.get(nameBytes, 0, nameLen);
                fileName = ByteUtils.bytes2UtfString(nameBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ATFtpBeginReq() {
        super();
    }
}
