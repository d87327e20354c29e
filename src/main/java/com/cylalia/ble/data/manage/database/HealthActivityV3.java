package com.cylalia.ble.data.manage.database;

import java.util.List;

/**
 * A workout recorded by a band in the V3 form: HealthActivity's fields plus the V3 extras, read as
 * IdoUtil reads them: VO2max (hundredths), training effect (tenths), recovery end (year..second),
 * highest heart rate, top and fastest-km speed, the seconds beyond the whole minutes of each heart
 * rate zone, average stride and cadence, and the pace of each km (seconds) and mile.
 */
public class HealthActivityV3 extends HealthActivity {

    public int vO2max;
    public int training_effect;
    public int recovery_time_year;
    public int recovery_time_mon;
    public int recovery_time_day;
    public int recovery_time_hour;
    public int recovery_time_min;
    public int recovery_time_s;
    public int max_hr_value;
    public int max_speed;
    public int fast_km_speed;
    public int warm_up_time;
    public int fat_burning_time;
    public int aerobic_exercise_time;
    public int anaerobic_exercise_time;
    public int extreme_exercise_time;
    public int avg_step_stride;
    public int avg_step_frequency;
    public List<SpeedItem> items_km_speed;
    public List<Integer> items_mi_speed;

    /** The time one km of the workout took. */
    public static class SpeedItem {
        public int second;

        @Override
        public String toString() {
            return "SpeedItem{second=" + second + '}';
        }
    }

    @Override
    public String toString() {
        return "HealthActivityV3" + super.toString() + "{vO2max=" + vO2max + ", training_effect=" + training_effect
                + ", recovery_time=" + recovery_time_year + "-" + recovery_time_mon + "-" + recovery_time_day + " "
                + recovery_time_hour + ":" + recovery_time_min + ":" + recovery_time_s
                + ", max_hr_value=" + max_hr_value + ", max_speed=" + max_speed + ", fast_km_speed=" + fast_km_speed
                + ", zone seconds=" + warm_up_time + "/" + fat_burning_time + "/" + aerobic_exercise_time + "/"
                + anaerobic_exercise_time + "/" + extreme_exercise_time
                + ", avg_step_stride=" + avg_step_stride + ", avg_step_frequency=" + avg_step_frequency
                + ", items_km_speed=" + items_km_speed + ", items_mi_speed=" + items_mi_speed + '}';
    }
}
