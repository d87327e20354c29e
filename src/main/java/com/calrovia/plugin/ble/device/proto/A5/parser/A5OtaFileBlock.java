package com.calrovia.plugin.ble.device.proto.A5.parser;

import java.util.ArrayList;

/**
 * One block of an OTA file: its frames, its byte count and whether it ends the file.
 */
public class A5OtaFileBlock {

    private ArrayList<byte[]> frames;
    private int blockSize;
    private boolean fileEnd;

    public A5OtaFileBlock(boolean fileEnd) {
        this.fileEnd = fileEnd;
        this.frames = new ArrayList<>();
    }

    public A5OtaFileBlock(ArrayList<byte[]> frames, int blockSize) {
        this.frames = frames;
        this.blockSize = blockSize;
    }

    public ArrayList<byte[]> getFrames() {
        return frames;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public boolean isFileEnd() {
        return fileEnd;
    }

    public void setFileEnd(boolean fileEnd) {
        this.fileEnd = fileEnd;
    }
}
