package com.calrovia.plugin.ble.data.tracker;

/**
 * A one-bit image for the tracker's screen: width (padded to 32 pixels), height and the packed
 * pixel bytes, leftmost pixel in the highest bit.
 */
public class ATImage {

    private final int width;
    private final int height;
    private final byte[] data;

    public ATImage(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getData() {
        return data;
    }
}
