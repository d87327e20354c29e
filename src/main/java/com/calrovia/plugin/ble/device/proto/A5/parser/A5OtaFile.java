/*
 * Loads a whole A5 upgrade file into memory and hands it out as blocks split into fixed-length
 * frames, plus CRC32 values over byte ranges. The constructor reads the file once, and fileSize is
 * the number of bytes read, including any header. getFileBlockWithOffset is meant to be called
 * with growing offsets: it returns full blocks until the remainder is short, then an end-marker
 * block once the offset reaches fileSize.
 */
package com.calrovia.plugin.ble.device.proto.A5.parser;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A5升级包description
 */
public class A5OtaFile {
    private static final int DATA_FRAME_LENGTH_DEFAULT = 20;
    private static final int FILE_HEAD_LENGTH_DEFAULT = 120;

    /**
     * Only getFileHead uses this; offsets and fileSize still count from byte 0 of the file.
     */
    private int fileHeadLenght;// 文件头，需要去除
    private int dataFrameLenght;// 一帧数据的长度
    private byte[] data;
    private int fileSize;
    private String fileName;

    private File upgradFile;

    /**
     * A5升级包的构造，带参数
     *
     * @param file
     * @param fileHeadLength
     * @param dataLength
     */
    public A5OtaFile(File file, int fileHeadLength, int dataLength) {
        this.upgradFile = file;
        this.fileHeadLenght = fileHeadLength;
        this.dataFrameLenght = dataLength;
        fileSize = 0;

        // If the file cannot be opened, data stays null and fileSize stays 0.
        data = this.readData(file);
        this.fileName = file.getName();
        // 考虑是否需要去除文件头？

        if (data != null) {
            fileSize = data.length;
        }

    }

    /**
     * A5升级包的构造，只指定去除文件头长度的构造函数,data_frame_length_default=20
     *
     * @param file
     * @param fileHeadLength
     */
    public A5OtaFile(File file, int fileHeadLength) {
        this(file, fileHeadLength, 20);
    }


    /**
     * A5升级包的构造，使用默认长度的构造函数,fileheadlength_default=120 data_frame_length_default=20
     *
     * @param file
     */
    public A5OtaFile(File file) {
        this(file, 120, 20);

    }

    /**
     * 获取文件头
     *
     * @return
     */
    public byte[] getFileHead() {
        // Returns a zero-filled array of the head length when data is null or not longer than the
        // head; for a 1000-byte file with a 120-byte head it returns bytes 0 to 119.
        byte[] destData = new byte[fileHeadLenght];
        if (data != null && fileHeadLenght < data.length) {
            System.arraycopy(data, 0, destData, 0, fileHeadLenght);
        }
        return destData;
    }

    /**
     * 根据偏离量获取指定大小的升级包块
     *
     * @param offset
     * @param frameSize
     * @return
     */
    public A5OtaFileBlock getFileBlockWithOffset(int offset, int frameSize) {
        if (offset < 0)
            return null;
        // Offsets at or past the end yield an end-marker block.
        if (offset >= fileSize) {
            return new A5OtaFileBlock(true);
        }
        // dataSize is the frame count times the frame length, e.g. 10 × 20 = 200; a zero result
        // makes the division below throw ArithmeticException.
        int dataSize = frameSize * dataFrameLenght;
        // With fileSize 450, offset 200 leaves 250 and 250/200 is 1, so a full 200-byte block
        // comes back marked not-end, while offset 400 leaves 50 and gets a 50-byte block marked
        // end. A full block that ends exactly at the file's end is still marked not-end, and the
        // following call at offset fileSize returns the end marker.
        if ((fileSize - offset) / dataSize > 0) {// 此块可以直接取到
            // 此区间有足够字节，偏差量和需要的偏差量之后均有足够字节
            byte[] buffer = new byte[dataSize];
            System.arraycopy(data, offset, buffer, 0, dataSize);
            ArrayList<byte[]> frames = ByteUtils.formatResponseDataArrays(buffer, dataFrameLenght);
            A5OtaFileBlock fileBlock = new A5OtaFileBlock(frames, dataSize);
            fileBlock.setFileEnd(false);
            return fileBlock;
        } else { // 此块不足以取frame size数量个Frame
            int residueSize = fileSize - offset;
            byte[] buffer = new byte[residueSize];
            System.arraycopy(data, offset, buffer, 0, residueSize);
            ArrayList<byte[]> frames = ByteUtils.formatResponseDataArrays(buffer, dataFrameLenght);
            A5OtaFileBlock fileBlock = new A5OtaFileBlock(frames, residueSize);
            fileBlock.setFileEnd(true);
            return fileBlock;
        }

    }

    /**
     * 获取数据的crc
     *
     * @param offset
     * @param len
     * @return byte[] 需要知道：bytes里面是16进制吗？
     */
    public byte[] getCrc32(int offset, int len) {
        // offset plus len must lie within data, otherwise arraycopy throws.
        byte[] bytes = new byte[len];
        System.arraycopy(data, offset, bytes, 0, len);
        return ByteUtils.get_crc32(bytes);
    }


    /**
     * 从file里读取所有数据
     *
     * @param file
     * @return
     */
    private byte[] readData(File file) {

        FileInputStream fis = null;

        byte[] buff = null;
        try {

            fis = new FileInputStream(file);
            buff = new byte[(int) file.length()];
            int off = 0;
            int n;
            // read may return fewer bytes than asked for, so this loops until the buffer is full
            // or the stream reports its end; a file that shrank meanwhile leaves trailing zeros.
            while (off < buff.length && (n = fis.read(buff, off, buff.length - off)) > 0) {
                off += n;
            }

        } catch (Exception e) {
            // Errors are only printed: a failed open returns null, and a failed read returns the
            // partly filled buffer.
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buff;
    }

    public void resetDataFrameLength(int dataFrameLength) {
        // Changes how later blocks are sized and split; data and fileSize are unaffected.
        dataFrameLenght = dataFrameLength;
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

    public float getProgress(int totle, int sended, int failtimes) {
        // failtimes is ignored, and a total of 0 gives Infinity or NaN because the division is
        // done in float.
        return (float) sended / totle;
    }


}
