/*
 * Holds menstrual cycle settings (period length, cycle length, and start and end times in seconds)
 * and encodes them as a command payload. Both constructors set the type code and enable the
 * feature. encodeCmdBytes then writes the type, a constant byte, the two lengths, and each date as
 * year, month and day bytes.
 */
package com.calrovia.plugin.ble.data.tracker.config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;

public class ATWomenHealth extends ATConfigItem {

    //是否打开生理期有效
    private boolean enable;

    /**
     * 经期天数（N天）
     */
    private int menstrualLen;

    /**
     * 周期天数（N天）
     */
    private int menstrualCycle;

    /**
     * 月经开始时间（秒）
     */
    private long lastMenstrualDate;

    /**
     * 月经结束时间（秒）
     */
    private long endMenstrualDate;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getMenstrualLen() {
        return menstrualLen;
    }

    public void setMenstrualLen(int menstrualLen) {
        this.menstrualLen = menstrualLen;
    }

    public int getMenstrualCycle() {
        return menstrualCycle;
    }

    public void setMenstrualCycle(int menstrualCycle) {
        this.menstrualCycle = menstrualCycle;
    }

    public long getLastMenstrualDate() {
        return lastMenstrualDate;
    }

    public void setLastMenstrualDate(long lastMenstrualDate) {
        this.lastMenstrualDate = lastMenstrualDate;
    }

    public long getEndMenstrualDate() {
        return endMenstrualDate;
    }

    public void setEndMenstrualDate(long endMenstrualDate) {
        this.endMenstrualDate = endMenstrualDate;
    }

    @Override
    public String toString() {
        return "ATWomenHealth{" +
                ", menstrualLen=" + menstrualLen +
                ", menstrualCycle=" + menstrualCycle +
                ", lastMenstrualDate=" + lastMenstrualDate +
                ", endMenstrualDate=" + endMenstrualDate +
                '}';
    }

    public ATWomenHealth(int menstrualLen, int menstrualCycle, long lastMenstrualDate, long endMenstrualDate) {
        this.menstrualLen = menstrualLen;
        this.menstrualCycle = menstrualCycle;
        this.lastMenstrualDate = lastMenstrualDate;
        this.endMenstrualDate = endMenstrualDate;
        this.type = 0x28;
        this.enable = true;
    }

    public ATWomenHealth() {
        this.type = 0x28;
        this.enable = true;
    }

    @Override
    public int getCmd() {
        return 0;
    }

    @Override
    public byte[] encodeCmdBytes() {
        // Only ten bytes are written into the 20-byte buffer, and copying up to position trims the
        // unused tail.
        ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.BIG_ENDIAN);
        buffer.put((byte) this.type);
        buffer.put((byte) 0x08);
        // The lengths are cast to a byte, so a value above 255 keeps only its low 8 bits; for
        // example, 300 becomes 44.
        buffer.put((byte) this.menstrualLen);
        buffer.put((byte) this.menstrualCycle);

        // Calendar uses the device's default time zone, so a time near midnight can encode as a
        // different day than it would in UTC.
        Calendar calendar = Calendar.getInstance();
        // Times are in seconds and are turned into milliseconds here. The year is stored as an
        // offset from 1970 and the month is made 1-based, so year 2000 becomes 30 and Calendar's
        // 0-based January becomes 1.
        if (lastMenstrualDate > 0) {
            calendar.setTimeInMillis(this.lastMenstrualDate * 1000L);
            buffer.put((byte) (calendar.get(Calendar.YEAR) - 1970));
            buffer.put((byte) (calendar.get(Calendar.MONTH) + 1));
            buffer.put((byte) calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            buffer.put((byte) 0);
            buffer.put((byte) 0);
            buffer.put((byte) 0);
        }
        if (endMenstrualDate > 0) {
            calendar.setTimeInMillis(this.endMenstrualDate * 1000L);
            buffer.put((byte) (calendar.get(Calendar.YEAR) - 1970));
            buffer.put((byte) (calendar.get(Calendar.MONTH) + 1));
            buffer.put((byte) calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            buffer.put((byte) 0);
            buffer.put((byte) 0);
            buffer.put((byte) 0);
        }
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

    @Override
    public int countOfItem() {
        return 1;
    }
}
