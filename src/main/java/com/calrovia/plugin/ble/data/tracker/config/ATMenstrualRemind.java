/*
 * Holds menstrual reminder settings and encodes them as a config command of type 0x29. The
 * settings are an enable flag, the days of advance notice and a reminder time string.
 * encodeCmdBytes is the only serialization path. It turns the time into hour and minute bytes
 * through the inherited captureHour and captureMinute.
 */
package com.calrovia.plugin.ble.data.tracker.config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Menstrual Period Remind
 */
public class ATMenstrualRemind extends ATConfigItem {
    private boolean enable;
    /**
     * The number of days in advance
     */
    private int advanceDays;
    private String time;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getAdvanceDays() {
        return advanceDays;
    }

    public void setAdvanceDays(int advanceDays) {
        this.advanceDays = advanceDays;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ATMenstrualRemind{" +
                "enable=" + enable +
                ", advanceDays=" + advanceDays +
                ", time='" + time + '\'' +
                '}';
    }

    public ATMenstrualRemind() {
        type = 0X29;
    }

    @Override
    public byte[] encodeCmdBytes() {
        // Seven bytes are allocated but only six are written; copyOf trims the result to the six
        // bytes before the current position.
        ByteBuffer buffer = ByteBuffer.allocate(7).order(ByteOrder.BIG_ENDIAN);
        buffer.put((byte) type);
        // The length byte counts the four payload bytes that follow: flag, days, hour and minute.
        buffer.put((byte) 0x04);
        buffer.put((byte) (enable ? 0x01 : 0x00));
        buffer.put((byte) advanceDays);
        buffer.put((byte) captureHour(time));
        buffer.put((byte) captureMinute(time));
        return Arrays.copyOf(buffer.array(), buffer.position());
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
