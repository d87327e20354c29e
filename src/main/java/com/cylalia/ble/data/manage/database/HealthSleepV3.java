package com.cylalia.ble.data.manage.database;

import java.util.List;

/**
 * One night in the V3 form: when the sleep began and ended (year..minute; "minte" as the band
 * names it), the minutes of each stage and in total, the score and the stage items.
 */
public class HealthSleepV3 {

    public int fall_asleep_year;
    public int fall_asleep_month;
    public int fall_asleep_day;
    public int fall_asleep_hour;
    public int fall_asleep_minte;
    public int get_up_year;
    public int get_up_month;
    public int get_up_day;
    public int get_up_hour;
    public int get_up_minte;
    public int total_sleep_time_mins;
    public int wake_mins;
    public int light_mins;
    public int deep_mins;
    public int rem_mins;
    public int sleep_score;
    public List<HealthSleepV3Item> items;

    @Override
    public String toString() {
        return "HealthSleepV3{fall_asleep=" + fall_asleep_year + "-" + fall_asleep_month + "-" + fall_asleep_day
                + " " + fall_asleep_hour + ":" + fall_asleep_minte + ", get_up=" + get_up_year + "-" + get_up_month
                + "-" + get_up_day + " " + get_up_hour + ":" + get_up_minte
                + ", total_sleep_time_mins=" + total_sleep_time_mins + ", wake_mins=" + wake_mins
                + ", light_mins=" + light_mins + ", deep_mins=" + deep_mins + ", rem_mins=" + rem_mins
                + ", sleep_score=" + sleep_score + ", items=" + items + '}';
    }
}
