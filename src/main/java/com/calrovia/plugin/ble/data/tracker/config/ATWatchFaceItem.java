/*
 * Holds one watch face configuration kind with an integer value, and packs the pair into two bytes
 * for sending.
 */
package com.calrovia.plugin.ble.data.tracker.config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ATWatchFaceItem {

    private ATWatchFaceConfig config;

    private int value;

    public ATWatchFaceItem() {
        this.config = ATWatchFaceConfig.Unknown;
    }

    /**
     * A null config is replaced by Unknown, so toBytes can still read a code from it.
     */
    public ATWatchFaceItem(ATWatchFaceConfig config, int value) {
        this.config = config;
        this.value = value;
        if (this.config == null) {
            this.config = ATWatchFaceConfig.Unknown;
        }
    }

    public ATWatchFaceConfig getConfig() {
        return config;
    }

    public void setConfig(ATWatchFaceConfig config) {
        this.config = config;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ATWatchFaceItem{" +
                "config=" + config +
                ", value=" + value +
                '}';
    }

    /**
     * Writes the config code and then the value, each cut to its low 8 bits, so DataChart with
     * value 300 gives {2, 44}. Copying up to position returns exactly the two bytes written.
     */
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN);
        buffer.put((byte) this.config.getValue());
        buffer.put((byte) this.value);
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
