package com.cylalia.ble.data.manage.database;

import java.util.List;

/**
 * A band day's activity in the V3 form: totals (steps, distance, calories, active and standing
 * time), its per-period items and the standing flags of the day's periods.
 */
public class HealthSportV3 extends HealthDayRecord {

    public int total_step;
    public int total_distances;
    public int total_activity_calories;
    public int total_active_time;// 分钟
    public int standing_time;
    public List<HealthSportV3Item> items;
    public List<Integer> standing_items;

    @Override
    public String toString() {
        return "HealthSportV3{year=" + year + ", month=" + month + ", day=" + day
                + ", total_step=" + total_step + ", total_distances=" + total_distances
                + ", total_activity_calories=" + total_activity_calories
                + ", total_active_time=" + total_active_time + ", standing_time=" + standing_time
                + ", items=" + items + ", standing_items=" + standing_items + '}';
    }
}
