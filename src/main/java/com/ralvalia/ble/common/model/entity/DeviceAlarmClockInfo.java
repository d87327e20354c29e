/*
 * Holds one alarm: an id, an enabled flag, the hour and minute as boxed Integers, a tag, an
 * ordered list of repeat days and a snooze mode. writeToParcel and the Parcel constructor must
 * handle the fields in the same order. isEqual compares every field. compareTo orders alarms by
 * time of day only. clone copies the fields shallowly. RepeatType converts between day constants
 * and their int codes.
 */
package com.ralvalia.ble.common.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 闹钟信息
 */
public class DeviceAlarmClockInfo implements Parcelable, Cloneable, Comparable<DeviceAlarmClockInfo> {

    private int id;

    private boolean enable;

    /**
     * Boxed and possibly null. isEqual and compareTo both call hour.equals without a null check,
     * so hour and minute must be set before either one is used.
     */
    private Integer hour;

    private Integer minute;

    private String tag;

    /**
     * Starts as an empty list, but setRepeatTypeList can store null. getRepeatTypeList then hands
     * out a new empty list that is never stored, while isEqual reads the field directly.
     */
    private List<RepeatType> repeatTypeList = new ArrayList<>();

    private int snoozeMode;

    public Integer getHour() {
        return hour;
    }

    public int getId() {
        return id;
    }

    public Integer getMinute() {
        return minute;
    }

    public List<RepeatType> getRepeatTypeList() {
        return repeatTypeList == null ? new ArrayList<>() : repeatTypeList;
    }

    public int getSnoozeMode() {
        return snoozeMode;
    }

    public String getTag() {
        return tag == null ? "" : tag;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Checks field by field and returns false at the first difference. List order matters, so
     * [MONDAY, FRIDAY] does not match [FRIDAY, MONDAY]. TextUtils.equals counts two null tags as
     * equal, but a null tag does not match "". This method is separate from equals, so collections
     * still compare alarms by identity.
     */
    public boolean isEqual(DeviceAlarmClockInfo alarmClockInfo) {
        if (this.id != alarmClockInfo.id) {
            return false;
        }
        if (this.enable != alarmClockInfo.enable) {
            return false;
        }
        if (!this.hour.equals(alarmClockInfo.hour)) {
            return false;
        }
        if (!this.minute.equals(alarmClockInfo.minute)) {
            return false;
        }
        if (!TextUtils.equals(this.tag, alarmClockInfo.tag)) {
            return false;
        }

        if (this.repeatTypeList.size() != alarmClockInfo.repeatTypeList.size()) {
            return false;
        }

        int size = this.repeatTypeList.size();
        for (int i = 0; i < size; i++) {
            // Comparing enum constants with != is enough, because each constant is a single
            // instance.
            if (this.repeatTypeList.get(i) != alarmClockInfo.repeatTypeList.get(i)) {
                return false;
            }
        }

        if (this.snoozeMode != alarmClockInfo.snoozeMode) {
            return false;
        }

        return true;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public void setRepeatTypeList(List<RepeatType> repeatTypeList) {
        this.repeatTypeList = repeatTypeList;
    }

    public void setSnoozeMode(int snoozeMode) {
        this.snoozeMode = snoozeMode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // The boolean travels as a byte, and the constructor maps any nonzero byte back to true.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        // writeValue is used instead of writeInt so that a null hour or minute survives the round
        // trip. readValue plus a cast restores it.
        dest.writeValue(this.hour);
        dest.writeValue(this.minute);
        dest.writeString(this.tag);
        dest.writeList(this.repeatTypeList);
        dest.writeInt(this.snoozeMode);
    }

    @Override
    public DeviceAlarmClockInfo clone() throws CloneNotSupportedException {
        // super.clone copies references, so the clone shares repeatTypeList with the original. A
        // change to one list shows up in the other.
        return (DeviceAlarmClockInfo) super.clone();
    }

    public DeviceAlarmClockInfo() {
    }

    public DeviceAlarmClockInfo(Parcel in) {
        this.id = in.readInt();
        this.enable = in.readByte() != 0;
        this.hour = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minute = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tag = in.readString();
        // readList appends into the list it is given, so a fresh list is created first.
        this.repeatTypeList = new ArrayList<>();
        in.readList(this.repeatTypeList, RepeatType.class.getClassLoader());
        this.snoozeMode = in.readInt();
    }

    public static final Parcelable.Creator<DeviceAlarmClockInfo> CREATOR = new Parcelable.Creator<DeviceAlarmClockInfo>() {
        @Override
        public DeviceAlarmClockInfo createFromParcel(Parcel source) {
            return new DeviceAlarmClockInfo(source);
        }

        @Override
        public DeviceAlarmClockInfo[] newArray(int size) {
            return new DeviceAlarmClockInfo[size];
        }
    };

    /**
     * 重复类型
     */
    public enum RepeatType {
        NEVER(0),
        MONDAY(1),
        TUESDAY(2),
        WEDNESDAY(3),
        THURSDAY(4),
        FRIDAY(5),
        SATURDAY(6),
        SUNDAY(7),
        WORKDAY(8),
        EVERYDAY(9);

        private final int value;

        RepeatType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the first ten constants for a matching code, for example from(5) gives FRIDAY. Any
         * unmatched code, such as 12 or -1, falls back to NEVER. The loop bound is fixed at 10, so
         * it must be raised if constants are added.
         */
        public static RepeatType from(int i) {
            RepeatType[] values = RepeatType.values();
            for (int x = 0; x < 10; x++) {
                if (values[x].getValue() == i) {
                    return values[x];
                }
            }
            return NEVER;
        }
    }

    @Override
    public int compareTo(DeviceAlarmClockInfo o) {
        if (this.hour.equals(o.hour)) {
            return this.minute.compareTo(o.minute);
        }
        return this.hour.compareTo(o.hour);
    }
}
