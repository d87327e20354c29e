/*
 * Decodes a little-endian file-list response: command byte, status, file type, an entry count,
 * then that many length-prefixed UTF names collected into fileList in wire order.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.receive;

import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpFileType;
import com.calrovia.plugin.ble.data.tracker.ftp.ATFtpStateCode;
import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ATFtpListRspData extends ATFtpDataBase {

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
        return "ATFtpListRspData{" +
                "stateCode=" + stateCode +
                ", fileType=" + fileType +
                ", fileList=" + fileList +
                '}';
    }

    public ATFtpListRspData(byte[] source) {
        super(source);
    }

    @Override
    public void parse(byte[] source) {
        if (source == null || source.length <= 0)
            return;
        try {
            ByteBuffer byteBuffer = ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);

            this.cmd = toUnsignedInt(byteBuffer.get());
            this.stateCode = ATFtpStateCode.build(toUnsignedInt(byteBuffer.get()));
            this.fileType = ATFtpFileType.getFileType(toUnsignedInt(byteBuffer.get()));
            // fileNum counts name entries, not bytes.
            int fileNum = toUnsignedInt(byteBuffer.get());
            // The list is created before the loop, so after a count of 0 or a failure inside the
            // loop it holds an empty or partial list rather than null.
            this.fileList = new ArrayList<>();
            //解析文件列表
            for (int i = 0; i < fileNum; i++) {

                // The length byte is one more than the number of name bytes read, and the next
                // entry starts right after those bytes; for example, a length byte of 6 reads 5
                // name bytes. A length byte of 0 gives -1, and the array allocation throws.
                int nameLen = toUnsignedInt(byteBuffer.get()) - 1;
                byte[] names = new byte[nameLen];
                byteBuffer.get(names, 0, nameLen);
                String value = ByteUtils.bytes2UtfString(names);
                fileList.add(value);
            }
        } catch (Exception e) {
            // Any failure, such as a frame shorter than the count implies, is only printed,
            // leaving the names decoded so far in fileList.
            e.printStackTrace();
        }
    }
}
