/*
 * Holds one breathing-training record: its date, start and end times, average pressure and heart
 * rate, and two sample series, each pairing a value with a time offset. All fields are public and
 * set directly, with no checks, and toString nests each item's own text inside the record's.
 */
package com.cylalia.ble.data.manage.database;

import java.util.List;

public class HealthBreathTrainV3 {
    public int version;
    public int year;
    public int month;
    public int day;
    public int start_time;
    public int end_time;
    /**
     * Stored apart from the lists; nothing in this class fills these counts from, or checks them
     * against, the sizes of pressureItems and hrItems.
     */
    public int pressure_items_count;
    public int hr_items_count;
    public int avg_pressure_val;
    public int avg_hr_val;

    /**
     * Left null until assigned, and toString then prints "null" for it.
     */
    public List<PressureItem> pressureItems;
    public List<HrItem> hrItems;


    public static class PressureItem {
        public int offset;//pressureItem 时间偏移
        public int pressureVal;//pressureItem 数据

        @Override
        public String toString() {
            return "PressureItem{" +
                    "offset=" + offset +
                    ", pressureVal=" + pressureVal +
                    '}';
        }
    }

    public static class HrItem {
        public int offset;//hrItem 时间偏移
        public int hrVal;//hrItem 数据

        @Override
        public String toString() {
            return "HrItem{" +
                    "offset=" + offset +
                    ", hrVal=" + hrVal +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order and expands each list through the items'
        // toString, so a record with one heart-rate item ends with hrItems=[HrItem{offset=...,
        // hrVal=...}].
        return "HealthBreathTrainV3{" +
                "version=" + version +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", pressure_items_count=" + pressure_items_count +
                ", hr_items_count=" + hr_items_count +
                ", avg_pressure_val=" + avg_pressure_val +
                ", avg_hr_val=" + avg_hr_val +
                ", pressureItems=" + pressureItems +
                ", hrItems=" + hrItems +
                '}';
    }
}
