/*
 * Reads a file's bytes, or takes bytes given directly, and splits them through ByteUtils into a
 * queue of frames of the chosen length, keeping the byte count and name alongside. CRC32 checksums
 * can be taken over all the data or over one slice of it.
 */
package com.calrovia.plugin.ble.device.proto.A5.parser.ftp;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A5 Ftp 对象
 *
 */
public class A5FtpFile {

    private static final int DATA_FRAME_LENGTH_DEFAULT = 20;

    private File file;

    private byte[] data;

    /**
     * Null when splitting gives null or an empty list; otherwise holds the frames in the order the
     * split returns them.
     */
    public Queue<byte[]> frames;

    private int dataFrameLenght;

    private int fileSize;

    private String fileName;

    public A5FtpFile(File file, int dataFrameLength) {
        this.file = file;
        this.dataFrameLenght = dataFrameLength;
        fileSize = 0;
        // readData returns null when the file cannot be opened, so fileSize then stays 0.
        data = readData(file);
        fileName = file.getName();
        if (data != null) {
            fileSize = data.length;
        }
        List<byte[]> fms = ByteUtils.formatResponseDataArrays(data, dataFrameLenght);
        if (fms != null && fms.size() > 0) {
            frames = new LinkedList<byte[]>(fms);
        }
    }

    public A5FtpFile(String fileName, int dataFrameLength, byte[] data) {
        this.dataFrameLenght = dataFrameLength;
        fileSize = 0;
        this.data = data;
        this.fileName = fileName;
        // Unlike the File constructor, data must be non-null here or this line throws a
        // NullPointerException.
        fileSize = data.length;
        List<byte[]> fms = ByteUtils.formatResponseDataArrays(data, dataFrameLength);
        if (fms != null && fms.size() > 0) {
            frames = new LinkedList<byte[]>(fms);
        }
    }


    public byte[] getCrc32() {
        return ByteUtils.get_crc32(data);
    }

    /**
     * offset plus len must lie within data or arraycopy throws; with 20-byte frames, offset 20 and
     * len 20 checksums the second frame.
     */
    public byte[] getCrc32(int offset, int len) {
        byte[] from = new byte[len];
        System.arraycopy(data, offset, from, 0, len);
        return ByteUtils.get_crc32(from);
    }

    private byte[] readData(File path) {
        // 文件长度
        int length = 0;
        FileInputStream fis = null;
        byte[] iData = null;

        try {

            fis = new FileInputStream(path);
            length = fis.available();

            iData = new byte[length];
            int offset = 0;
            int n;
            // read may fill fewer bytes than asked, so this repeats until the buffer is full or
            // the stream ends.
            while (offset < length && (n = fis.read(iData, offset, length - offset)) > 0) {
                offset += n;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return iData;
    }


    public int getFileSize() {
        return fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
