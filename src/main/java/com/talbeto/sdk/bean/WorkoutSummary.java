/*
 * Carries one workout's summary on top of the sport record it extends: time in three training
 * zones, the minimum pace, paddle and skip frequencies and a three-part base position. Each value
 * is a plain int that is stored and returned unchanged, with no unit conversion or range check, so
 * units and scaling are whatever the code that fills the bean uses.
 */
package com.talbeto.sdk.bean;

/**
 * A workout summary read by the workout sync: the sport record plus zone durations, pace and
 * paddle/skip rates, and the GPS base position that the detail's track deltas start from.
 */
public class WorkoutSummary extends TGSportRecord {

    private int warmUpDuration;
    private int fatBurningDuration;
    private int aerobicDuration;
    private int minPace;
    private int paddleFrq;
    private int avgSkipFrq;
    /**
     * The base position is held as raw ints; turning them into degrees or metres is left to the
     * code that applies the track deltas.
     */
    private int baseLongitude;
    private int baseLatitude;
    private int baseAltitude;

    public int getWarmUpDuration() {
        return warmUpDuration;
    }

    public void setWarmUpDuration(int warmUpDuration) {
        this.warmUpDuration = warmUpDuration;
    }

    public int getFatBurningDuration() {
        return fatBurningDuration;
    }

    public void setFatBurningDuration(int fatBurningDuration) {
        this.fatBurningDuration = fatBurningDuration;
    }

    public int getAerobicDuration() {
        return aerobicDuration;
    }

    public void setAerobicDuration(int aerobicDuration) {
        this.aerobicDuration = aerobicDuration;
    }

    public int getMinPace() {
        return minPace;
    }

    public void setMinPace(int minPace) {
        this.minPace = minPace;
    }

    public int getPaddleFrq() {
        return paddleFrq;
    }

    public void setPaddleFrq(int paddleFrq) {
        this.paddleFrq = paddleFrq;
    }

    public int getAvgSkipFrq() {
        return avgSkipFrq;
    }

    public void setAvgSkipFrq(int avgSkipFrq) {
        this.avgSkipFrq = avgSkipFrq;
    }

    public int getBaseLongitude() {
        return baseLongitude;
    }

    public int getBaseLatitude() {
        return baseLatitude;
    }

    public int getBaseAltitude() {
        return baseAltitude;
    }
}
