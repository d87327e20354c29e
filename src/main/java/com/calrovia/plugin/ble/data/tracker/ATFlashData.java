package com.calrovia.plugin.ble.data.tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A flash region of the tracker: region type and big-endian start and end addresses, as the
 * Flash config item carries them (type, start, end; 9 bytes).
 */
public class ATFlashData {

    private int type;
    private int startAddress;
    private int endAddress;

    /** Reads type, start and end; a shorter value keeps the fields read before it ended. */
    public ATFlashData(byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.BIG_ENDIAN);
            type = buffer.get() & 0xFF;
            startAddress = buffer.getInt();
            endAddress = buffer.getInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getType() {
        return type;
    }

    public int getStartAddress() {
        return startAddress;
    }

    public int getEndAddress() {
        return endAddress;
    }

    @Override
    public String toString() {
        return "ATFlashData{type=" + type + ", startAddress=" + startAddress + ", endAddress=" + endAddress + '}';
    }
}
