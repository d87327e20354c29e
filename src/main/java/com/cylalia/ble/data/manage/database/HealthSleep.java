/*
 * Carries one night's sleep summary as public fields with bean-style getters and setters. Nothing
 * is computed here, so every total, count and score is whatever the caller stores. The device id
 * and day fields come from HealthDayRecord and appear in toString between the key and the sleep
 * values.
 */
package com.cylalia.ble.data.manage.database;

/**
 * One night's sleep summary of a band: the minutes and counts of each stage, the wake-up time
 * and the score. SleepDao keeps one per device and day, keyed by sleepDataId.
 */
public class HealthSleep extends HealthDayRecord {

    /**
     * A boxed Long that stays null until set, unlike the int fields below, which start at 0;
     * unboxing a null key throws NullPointerException.
     */
    public Long sleepDataId;// 主键
    /**
     * The wake-up time is split into an hour and a minute field, so sleepEndedTimeH 6 with
     * sleepEndedTimeM 45 reads 6:45; read and write both together.
     */
    public int sleepEndedTimeH;// 醒来时
    public int sleepEndedTimeM;// 醒来分
    public int totalSleepMinutes;
    /**
     * The count fields hold how many stretches of a stage the night had, while the matching
     * minutes fields hold their length; two deep stretches of 40 and 50 minutes would be stored as
     * deepSleepCount 2 and deepSleepMinutes 90.
     */
    public int lightSleepCount;
    public int deepSleepCount;
    public int awakeCount;
    public int lightSleepMinutes;
    public int deepSleepMinutes;
    public int eyeMoveSleepMinute;// 快速眼动
    /**
     * No range is enforced; any int the setter receives is kept.
     */
    public int sleepScore;

    public Long getSleepDataId() {
        return sleepDataId;
    }

    public void setSleepDataId(Long sleepDataId) {
        this.sleepDataId = sleepDataId;
    }

    public int getSleepEndedTimeH() {
        return sleepEndedTimeH;
    }

    public void setSleepEndedTimeH(int sleepEndedTimeH) {
        this.sleepEndedTimeH = sleepEndedTimeH;
    }

    public int getSleepEndedTimeM() {
        return sleepEndedTimeM;
    }

    public void setSleepEndedTimeM(int sleepEndedTimeM) {
        this.sleepEndedTimeM = sleepEndedTimeM;
    }

    public int getTotalSleepMinutes() {
        return totalSleepMinutes;
    }

    public void setTotalSleepMinutes(int totalSleepMinutes) {
        this.totalSleepMinutes = totalSleepMinutes;
    }

    public int getLightSleepCount() {
        return lightSleepCount;
    }

    public void setLightSleepCount(int lightSleepCount) {
        this.lightSleepCount = lightSleepCount;
    }

    public int getDeepSleepCount() {
        return deepSleepCount;
    }

    public void setDeepSleepCount(int deepSleepCount) {
        this.deepSleepCount = deepSleepCount;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    public int getLightSleepMinutes() {
        return lightSleepMinutes;
    }

    public void setLightSleepMinutes(int lightSleepMinutes) {
        this.lightSleepMinutes = lightSleepMinutes;
    }

    public int getDeepSleepMinutes() {
        return deepSleepMinutes;
    }

    public void setDeepSleepMinutes(int deepSleepMinutes) {
        this.deepSleepMinutes = deepSleepMinutes;
    }

    public int getEyeMoveSleepMinute() {
        return eyeMoveSleepMinute;
    }

    public void setEyeMoveSleepMinute(int eyeMoveSleepMinute) {
        this.eyeMoveSleepMinute = eyeMoveSleepMinute;
    }

    public int getSleepScore() {
        return sleepScore;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    /**
     * Builds a one-line dump for logging; a null sleepDataId prints as the text null rather than
     * failing.
     */
    @Override
    public String toString() {
        return "HealthSleep{" +
                "sleepDataId=" + sleepDataId +
                ", dId=" + dId +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", sleepEndedTimeH=" + sleepEndedTimeH +
                ", sleepEndedTimeM=" + sleepEndedTimeM +
                ", totalSleepMinutes=" + totalSleepMinutes +
                ", lightSleepCount=" + lightSleepCount +
                ", deepSleepCount=" + deepSleepCount +
                ", awakeCount=" + awakeCount +
                ", lightSleepMinutes=" + lightSleepMinutes +
                ", deepSleepMinutes=" + deepSleepMinutes +
                ", eyeMoveSleepMinute=" + eyeMoveSleepMinute +
                ", sleepScore=" + sleepScore +
                '}';
    }
}
