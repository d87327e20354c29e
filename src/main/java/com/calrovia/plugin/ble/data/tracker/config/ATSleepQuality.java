/*
 * Holds the sleep quality switch with config type 0x27, decoded from the first byte of a payload
 * or set from a flag. It encodes as three bytes: type, length 1, flag.
 */
package com.calrovia.plugin.ble.data.tracker.config;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATSleepQuality extends ATConfigItem {
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * true: true 功能开启 false:功能关闭
     */
    private boolean enable;

    @Override
    public String toString() {
        return "ATSleepBreatheQuality{" +
                "enable=" + enable +
                '}';
    }

    public ATSleepQuality(boolean enable) {
        this.enable = enable;
        this.type = 0x27;
    }

    public ATSleepQuality(byte[] data) {
        // The type is assigned only inside this branch, so null or empty data leaves both type and
        // enable untouched.
        if (null != data && data.length > 0) {
            this.type = 0x27;
            try {
                ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
                enable = 1 == ByteUtils.toUnsignedInt(buffer.get());
            } catch (Exception exception) {
                exception.printStackTrace();
            }


        }
    }

    @Override
    public byte[] encodeCmdBytes() {
        // An enabled switch encodes as [0x27, 0x01, 0x01] and a disabled one as [0x27, 0x01,
        // 0x00].
        int val = enable ? 1 : 0;
        return new byte[]{(byte) type, 0x01, (byte) val};
    }

    @Override
    public int countOfItem() {
        return 1;
    }

    @Override
    public int getCmd() {
        return 0;
    }
}
