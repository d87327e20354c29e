package com.talbeto.sdk.bean;

import java.nio.charset.StandardCharsets;

/**
 * An IoT device as it goes to or comes from the watch, one device a frame: the operation, the
 * device count and this device's index, then the device. On the wire the MAC takes 6 bytes and
 * the name and icon name 64 bytes each, zero-padded.
 */
public class TGSyncIotDevice extends TGIotDevice {

    private int operateType;
    private int totalCount;
    private int currentIndex;

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public byte[] getMacBytes() {
        return fixed(getMac(), 6);
    }

    public byte[] getNameBytes() {
        return fixed(getName(), 64);
    }

    public byte[] getIconNameBytes() {
        return fixed(getIconName(), 64);
    }

    private static byte[] fixed(String value, int length) {
        byte[] out = new byte[length];
        if (value != null) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(bytes, 0, out, 0, Math.min(bytes.length, length));
        }
        return out;
    }
}
