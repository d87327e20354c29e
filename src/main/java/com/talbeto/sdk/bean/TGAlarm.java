package com.talbeto.sdk.bean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One alarm slot of the watch: id, shown ('U') or cleared, type, time, repeat bits (bit 0 on/off), snooze, and the date it was set.
 */
public class TGAlarm {

    private int id;
    private boolean show;
    private int type;
    private int hour;
    private int minute;
    private int repeat;
    private int snooze;
    private int set_year;
    private int set_month;
    private int set_day;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getSnooze() {
        return snooze;
    }

    public void setSnooze(int snooze) {
        this.snooze = snooze;
    }

    public int getSet_year() {
        return set_year;
    }

    public void setSet_year(int set_year) {
        this.set_year = set_year;
    }

    public int getSet_month() {
        return set_month;
    }

    public void setSet_month(int set_month) {
        this.set_month = set_month;
    }

    public int getSet_day() {
        return set_day;
    }

    public void setSet_day(int set_day) {
        this.set_day = set_day;
    }

    /**
     * The 13-byte record of the set-alarms command: id, 'U' when shown (0xAA clears the slot),
     * type, hour, minute, repeat, snooze, then the date it was set (year little-endian, month,
     * day) and two reserved bytes.
     */
    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) id);
        buffer.put(show ? (byte) 'U' : (byte) 0xAA);
        buffer.put((byte) type);
        buffer.put((byte) hour);
        buffer.put((byte) minute);
        buffer.put((byte) repeat);
        buffer.put((byte) snooze);
        buffer.putShort((short) set_year);
        buffer.put((byte) set_month);
        buffer.put((byte) set_day);
        return buffer.array();
    }
}
