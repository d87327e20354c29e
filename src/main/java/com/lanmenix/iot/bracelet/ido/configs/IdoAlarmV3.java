/*
 * Holds an alarm configuration as plain mutable data: a version number, a count and a list of
 * AlarmItemV3 entries, each made only of int fields. Every field is public and also has a getter
 * and setter, so callers may fill it either way. Nothing in the class checks value ranges or ties
 * num to the size of item, so keeping those two consistent is up to whoever fills the object.
 */
package com.lanmenix.iot.bracelet.ido.configs;

import java.util.ArrayList;

public class IdoAlarmV3 {
    public int version;
    public int num;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Returns the stored list reference itself, so changes made through the returned list are seen
     * by this object; it is null until setItem is called or the field is assigned.
     */
    public ArrayList<AlarmItemV3> getItem() {
        return item;
    }

    public void setItem(ArrayList<AlarmItemV3> item) {
        this.item = item;
    }

    /**
     * Declared after its accessors but behaves like the other fields: no default list is created,
     * so it starts as null.
     */
    public ArrayList<AlarmItemV3> item;

    /**
     * Static nested class, so entries can be created without an enclosing IdoAlarmV3 and then
     * added to item.
     */
    public static class AlarmItemV3 {
        public int alarm_id;
        public int status;
        public int type;
        public int hour;
        public int minute;
        public int repeat;
        public int tsnooze_duration;
        public int set_year;
        public int set_mon;
        public int set_d;
        public int set_h;
        public int set_m;

        public int getAlarm_id() {
            return alarm_id;
        }

        public void setAlarm_id(int alarm_id) {
            this.alarm_id = alarm_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public int getTsnooze_duration() {
            return tsnooze_duration;
        }

        public void setTsnooze_duration(int tsnooze_duration) {
            this.tsnooze_duration = tsnooze_duration;
        }

        public int getSet_year() {
            return set_year;
        }

        public void setSet_year(int set_year) {
            this.set_year = set_year;
        }

        public int getSet_mon() {
            return set_mon;
        }

        public void setSet_mon(int set_mon) {
            this.set_mon = set_mon;
        }

        public int getSet_d() {
            return set_d;
        }

        public void setSet_d(int set_d) {
            this.set_d = set_d;
        }

        public int getSet_h() {
            return set_h;
        }

        public void setSet_h(int set_h) {
            this.set_h = set_h;
        }

        public int getSet_m() {
            return set_m;
        }

        public void setSet_m(int set_m) {
            this.set_m = set_m;
        }

        @Override
        public String toString() {
            // The label printed is "V3AlarmItem", not the class name, followed by all twelve
            // fields in declaration order.
            return "V3AlarmItem{" +
                    "alarm_id=" + alarm_id +
                    ", status=" + status +
                    ", type=" + type +
                    ", hour=" + hour +
                    ", minute=" + minute +
                    ", repeat=" + repeat +
                    ", tsnooze_duration=" + tsnooze_duration +
                    ", set_year=" + set_year +
                    ", set_mon=" + set_mon +
                    ", set_d=" + set_d +
                    ", set_h=" + set_h +
                    ", set_m=" + set_m +
                    '}';
        }
    }
}
