/*
 * Holds one event reminder (title, on/off flag, time, repeat rule and vibration settings) and
 * packs it into the byte record sent to a tracker. ATEventRemindSetting calls toBytes for up to
 * four items and joins the records behind a command byte and a count. toBytes also writes the
 * title's encoded size into length, so that field only holds a real value after an encode.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.util.Date;
import java.util.List;

public class ATEventRemindItem {

    /**
     * 事件提醒输入的Index
     */
    private int index;

    /**
     * 提醒内容字符串的长度
     */
    private int length;

    /**
     * 提醒标题
     */
    private String title;

    /**
     * 提醒是否开启
     */
    private boolean enable;

    /**
     * 提醒时间
     */
    private Date time;

    /**
     * 事件提醒重复
     */
    private List<ATRemindRepeatType> repeatDay;

    /**
     * 振动模式
     */
    private ATVibrationMode vibrationMode;

    /**
     * 振动力度1
     */
    private int vibrationStrength1;

    /**
     * 振动力度2
     */
    private int vibrationStrength2;

    /**
     * 振动时间
     */
    private int vibrationTime;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public List<ATRemindRepeatType> getRepeatDay() {
        return repeatDay;
    }

    public void setRepeatDay(List<ATRemindRepeatType> repeatDay) {
        this.repeatDay = repeatDay;
    }

    public ATVibrationMode getVibrationMode() {
        return vibrationMode;
    }

    public void setVibrationMode(ATVibrationMode vibrationMode) {
        this.vibrationMode = vibrationMode;
    }

    public int getVibrationStrength1() {
        return vibrationStrength1;
    }

    public void setVibrationStrength1(int vibrationStrength1) {
        this.vibrationStrength1 = vibrationStrength1;
    }

    public int getVibrationStrength2() {
        return vibrationStrength2;
    }

    public void setVibrationStrength2(int vibrationStrength2) {
        this.vibrationStrength2 = vibrationStrength2;
    }

    public int getVibrationTime() {
        return vibrationTime;
    }

    public void setVibrationTime(int vibrationTime) {
        this.vibrationTime = vibrationTime;
    }

    @Override
    public String toString() {
        return "ATEventRemindItem{" +
                "index=" + index + "length=" + length +
                ", title='" + title + '\'' +
                ", enable=" + enable +
                ", time='" + time + '\'' +
                ", repeatDay=" + repeatDay +
                ", vibrationMode=" + vibrationMode +
                ", vibrationStrength1=" + vibrationStrength1 +
                ", vibrationStrength2=" + vibrationStrength2 +
                ", vibrationTime=" + vibrationTime +
                '}';
    }

    /**
     * Record layout: index, title size, title bytes ending in a zero byte, then 12 fixed bytes:
     * enable, five time bytes, two repeat bytes, vibration mode, vibration time, strength 1 and
     * strength 2. time, repeatDay and vibrationMode must be set, or this throws
     * NullPointerException.
     */
    public byte[] toBytes() {
        byte[] rst;

        // The title is cut by subString and given a trailing zero byte. If str2Bytes writes one
        // byte per ASCII character, "Run" becomes 4 bytes, so length is 4 and the record is 18
        // bytes.
        byte[] titleBytes = ByteUtils.str2Bytes(ByteUtils.subString(getTitle(), 49) + "\0");
        this.length = titleBytes.length;
        // Two head bytes, the title, and the 12 fixed bytes that follow it.
        rst = new byte[2 + this.length + 12];

        rst[0] = (byte) getIndex();
        rst[1] = (byte) (this.length);

        System.arraycopy(titleBytes, 0, rst, 2, titleBytes.length);
        // This local index is a write cursor into rst. It is separate from the index field written
        // to byte 0.
        int index = 2 + titleBytes.length;
        rst[index] = (byte) (getEnable() ? 1 : 0);
        index++;

        // The year is stored as an offset from 1970, so 2024 becomes 54. The Date getters read in
        // the default time zone, and getMonth counts from 0, so March is sent as 2.
        rst[index] = (byte) (this.time.getYear() + 1900 - 1970);
        index++;
        rst[index] = (byte) this.time.getMonth();
        index++;
        rst[index] = (byte) this.time.getDate();
        index++;
        rst[index] = (byte) this.time.getHours();
        index++;
        rst[index] = (byte) this.time.getMinutes();
        index++;

        byte[] repeatBytes = new byte[2];
        // The four single rules are tested in this order, and the first one found wins, so a list
        // with both Once and EveryDay sends only Once (byte 0 set to 1).
        if (this.repeatDay.contains(ATRemindRepeatType.Once)) {
            //once
            repeatBytes[1] = 0;
            repeatBytes[0] = 1;
        } else if (this.repeatDay.contains(ATRemindRepeatType.EveryDay)) {
            //每日
            repeatBytes[1] = 0;
            repeatBytes[0] = 2;
        } else if (this.repeatDay.contains(ATRemindRepeatType.EveryMonth)) {
            //每月
            repeatBytes[1] = 0;
            repeatBytes[0] = 4;
        } else if (this.repeatDay.contains(ATRemindRepeatType.EveryYear)) {
            //每年
            repeatBytes[1] = 0;
            repeatBytes[0] = 8;
        } else {
            // Otherwise each day sets one bit. Monday to Thursday (5 to 8) set bits 4 to 7 of the
            // first byte. Friday to Sunday (9 to 11) and EveryWeek (12) set bits 0 to 3 of the
            // second byte. Monday plus Friday gives 0x10 and 0x01.
            for (int i = 0; i < this.repeatDay.size(); i++) {
                ATRemindRepeatType repeatDay = this.repeatDay.get(i);
                int value = repeatDay.getValue();
                // Values above 8 go into the second byte, with Friday (9) at bit 0. For example,
                // Saturday: 10 - 8 - 1 = 1, so its mask is 0x02.
                if (value > 8) {
                    int offset = (value - 8) - 1;
                    int bitDay = (1 << offset);
                    repeatBytes[1] |= bitDay;
                } else {
                    int offset = value - 1;
                    int bitDay = (1 << offset);
                    repeatBytes[0] |= bitDay;
                }
            }
        }
        System.arraycopy(repeatBytes, 0, rst, index, repeatBytes.length);
        index += repeatBytes.length;

        rst[index] = (byte) getVibrationMode().getValue();
        index++;
        // Vibration time is capped at 60 before it is cast to a byte.
        rst[index] = (byte) Math.min(getVibrationTime(), 60);
        index++;
        rst[index] = (byte) getVibrationStrength1();
        index++;
        rst[index] = (byte) getVibrationStrength2();

        return rst;
    }
}
