package com.cylalia.ble.data.manage.database;

/** One period of a V3 activity day: steps, calories, distance and active minutes. */
public class HealthSportV3Item {

    public int step_count;
    public int activity_calories;
    public int distance;
    public int active_time;

    @Override
    public String toString() {
        return "HealthSportV3Item{step_count=" + step_count + ", activity_calories=" + activity_calories
                + ", distance=" + distance + ", active_time=" + active_time + '}';
    }
}
