/*
 * Carries a pregnancy reminder setting with config type 0x2A, made of an on/off flag, a day count
 * and a time string. It encodes these as a type byte, a payload length of 4 and four payload
 * bytes.
 */
package com.calrovia.plugin.ble.data.tracker.config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ATPregnancyRemind extends ATConfigItem{
    /**
     * 是否有效
     */
    private boolean enable;
    /**
     * 提醒天数
     */
    private int advanceDays;
    /**
     * 提醒时间 xx:xx
     */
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
        return "ATPregnancyRemind{" +
                "enable=" + enable +
                ", advanceDays=" + advanceDays +
                ", time='" + time + '\'' +
                '}';
    }

    public ATPregnancyRemind(){
        this.type = 0x2A;
    }

    @Override
    public byte[] encodeCmdBytes() {
        // With one item this allocates 4 * 1 + 3 = 7 bytes, but only six are written, so the final
        // copy up to the position returns six bytes.
        int length = 4 * countOfItem() + 3;
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.BIG_ENDIAN);
        buffer.put((byte)type);
        buffer.put((byte)4);
        buffer.put((byte) (enable ? 1 : 0));
        // advanceDays is narrowed to one byte, so only its low eight bits go out. For example, 200
        // is sent as 0xC8.
        buffer.put((byte)advanceDays);
        buffer.put((byte)captureHour(time));
        buffer.put((byte)captureMinute(time));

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
