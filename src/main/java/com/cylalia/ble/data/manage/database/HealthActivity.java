/*
 * Holds one workout as plain public fields with matching getters and setters, and adds no checks
 * or derived values. Whatever the sync or database layer writes is exactly what a reader gets
 * back. The device and day come from HealthDayRecord, and hour, minute and second here complete
 * the start time. The heart-rate samples are kept twice, as an int array and as JSON text, and
 * setting one does not update the other.
 */
package com.cylalia.ble.data.manage.database;

/**
 * One workout recorded on a band: its start (year..second, date), type, steps, duration in seconds,
 * calories, distance, heart-rate samples (hr_data_vlaue, one each hr_data_interval_minute, and as JSON)
 * with their zone minutes, and average speed and stride. ActivityDao keys it by activityId.
 */
public class HealthActivity extends HealthDayRecord {

    /**
     * Being a boxed Long, the key stays null until something assigns it.
     */
    public Long activityId;// 主键
    public int hour;
    public int minute;
    public int second;
    public int type;
    public int step;
    public int durations;// 秒
    public int calories;
    public int distance;
    public int avg_hr_value;
    /**
     * Spacing of the samples in hr_data_vlaue: sample i follows the first by i × this many
     * minutes. For example, an interval of 2 puts sample 5 ten minutes after sample 0.
     */
    public int hr_data_interval_minute;
    /**
     * May be null; toString handles that, because Arrays.toString prints null as the text "null".
     */
    public int[] hr_data_vlaue;
    /**
     * The same samples as JSON text; nothing here derives it from the array or the array from it.
     */
    public String hr_data_vlaue_json;
    /**
     * Minutes in each heart-rate zone, warm-up through limit. The names mix camelCase and
     * snake_case, and each getter and setter copies its field's name exactly, so renaming a field
     * means renaming its accessors too.
     */
    public int warmUpMins;
    public int burn_fat_mins;
    public int aerobic_mins;
    public int anaerobicMins;
    public int limit_mins;
    /**
     * Averages kept as ints with no unit conversion here.
     */
    public int avg_speed;
    public int avg_stride_frequency;
    public int avg_stride_length;

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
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

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Whole seconds; for example, 3725 is 1 h 2 min 5 s.
     */
    public int getDurations() {
        return durations;
    }

    public void setDurations(int durations) {
        this.durations = durations;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getAvg_hr_value() {
        return avg_hr_value;
    }

    public void setAvg_hr_value(int avg_hr_value) {
        this.avg_hr_value = avg_hr_value;
    }

    public int getHr_data_interval_minute() {
        return hr_data_interval_minute;
    }

    public void setHr_data_interval_minute(int hr_data_interval_minute) {
        this.hr_data_interval_minute = hr_data_interval_minute;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that edits it changes this record.
     */
    public int[] getHr_data_vlaue() {
        return hr_data_vlaue;
    }

    /**
     * Keeps the caller's array by reference; later edits to it show in this record and leave the
     * JSON field unchanged.
     */
    public void setHr_data_vlaue(int[] hr_data_vlaue) {
        this.hr_data_vlaue = hr_data_vlaue;
    }

    public String getHr_data_vlaue_json() {
        return hr_data_vlaue_json;
    }

    public void setHr_data_vlaue_json(String hr_data_vlaue_json) {
        this.hr_data_vlaue_json = hr_data_vlaue_json;
    }

    public int getWarmUpMins() {
        return warmUpMins;
    }

    public void setWarmUpMins(int warmUpMins) {
        this.warmUpMins = warmUpMins;
    }

    public int getBurn_fat_mins() {
        return burn_fat_mins;
    }

    public void setBurn_fat_mins(int burn_fat_mins) {
        this.burn_fat_mins = burn_fat_mins;
    }

    public int getAerobic_mins() {
        return aerobic_mins;
    }

    public void setAerobic_mins(int aerobic_mins) {
        this.aerobic_mins = aerobic_mins;
    }

    public int getAnaerobicMins() {
        return anaerobicMins;
    }

    public void setAnaerobicMins(int anaerobicMins) {
        this.anaerobicMins = anaerobicMins;
    }

    public int getLimit_mins() {
        return limit_mins;
    }

    public void setLimit_mins(int limit_mins) {
        this.limit_mins = limit_mins;
    }

    public int getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(int avg_speed) {
        this.avg_speed = avg_speed;
    }

    public int getAvg_stride_frequency() {
        return avg_stride_frequency;
    }

    public void setAvg_stride_frequency(int avg_stride_frequency) {
        this.avg_stride_frequency = avg_stride_frequency;
    }

    public int getAvg_stride_length() {
        return avg_stride_length;
    }

    public void setAvg_stride_length(int avg_stride_length) {
        this.avg_stride_length = avg_stride_length;
    }

    @Override
    public String toString() {
        // Prints every field, the inherited dId and day fields included. The array goes through
        // Arrays.toString so its values show, and the JSON is put in quotes.
        return "HealthActivity{" +
                "activityId=" + activityId +
                ", dId=" + dId +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", type=" + type +
                ", step=" + step +
                ", durations=" + durations +
                ", calories=" + calories +
                ", distance=" + distance +
                ", avg_hr_value=" + avg_hr_value +
                ", hr_data_interval_minute=" + hr_data_interval_minute +
                ", hr_data_vlaue=" + java.util.Arrays.toString(hr_data_vlaue) +
                ", hr_data_vlaue_json='" + hr_data_vlaue_json + '\'' +
                ", warmUpMins=" + warmUpMins +
                ", burn_fat_mins=" + burn_fat_mins +
                ", aerobic_mins=" + aerobic_mins +
                ", anaerobicMins=" + anaerobicMins +
                ", limit_mins=" + limit_mins +
                ", avg_speed=" + avg_speed +
                ", avg_stride_frequency=" + avg_stride_frequency +
                ", avg_stride_length=" + avg_stride_length +
                '}';
    }
}
