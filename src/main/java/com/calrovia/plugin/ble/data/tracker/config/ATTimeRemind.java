/*
 * Holds a timed reminder made of an on/off flag, a day count and a time of day, taking its config
 * type from another item. It encodes these as a type byte, a length byte and four payload bytes.
 */
package com.calrovia.plugin.ble.data.tracker.config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Date;

public class ATTimeRemind extends ATConfigItem {

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getRemindDays() {
        return remindDays;
    }

    public void setRemindDays(int remindDays) {
        this.remindDays = remindDays;
    }

    public Date getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(Date remindTime) {
        this.remindTime = remindTime;
    }

    private boolean enable;

    private int remindDays;

    private Date remindTime;

    @Override
    public String toString() {
        return "ATTimeRemind{" +
                "type=" + type +
                "enable=" + enable +
                "remindDays=" + remindDays +
                ", remindTime=" + remindTime +
                '}';
    }

    /**
     * Only the type of item is read, so item must not be null. The Date is kept as the same
     * reference.
     */
    public ATTimeRemind(ATConfigItem item, boolean enable, int remindDays, Date remindTime) {
        this.type = item.type;
        this.enable = enable;
        this.remindDays = remindDays;
        this.remindTime = remindTime;
    }

    public ATTimeRemind() {

    }

    @Override
    public byte[] encodeCmdBytes() {
        // For one item the buffer is 4 * 1 + 2 = 6 bytes, and the second byte is length - 2 = 4,
        // the payload size.
        int length = 4 * countOfItem() + 2;
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.BIG_ENDIAN);
        buffer.put((byte) type);
        buffer.put((byte) (length - 2));
        buffer.put((byte) (enable ? 1 : 0));
        buffer.put((byte) remindDays);
        // remindTime must be set before encoding. Hours and minutes come from the Date getters in
        // the default time zone, so 07:30 encodes as 7 and 30.
        buffer.put((byte) remindTime.getHours());
        buffer.put((byte)remindTime.getMinutes());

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
