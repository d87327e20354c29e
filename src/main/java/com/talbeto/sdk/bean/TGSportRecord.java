/*
 * Holds one finished sport record as flat int fields plus a start Date and a list of heart-rate
 * samples. Values are set one at a time through setters, and none is checked or computed from
 * another, so the min, average and max values and the zone times are only as consistent as the
 * code that fills them. Fields never set stay at 0.
 */
package com.talbeto.sdk.bean;

import java.util.Date;
import java.util.List;

/**
 * One sport record read from the watch: start time, totals, heart-rate zones, pace and speed
 * (speeds in the scaled units that SportRecordCommands stores) and the heart rates taken.
 */
public class TGSportRecord {

    /**
     * The start time, stored by reference and null until set.
     */
    private Date date;
    /**
     * The sport type as a raw int; there are no constants or range check here.
     */
    private int type;
    /**
     * step, duration, calories and distance are stored with no unit conversion or check.
     */
    private int step;
    private int duration;
    private int calories;
    private int distance;
    /**
     * minHr, avgHr and maxHr have independent setters, so nothing enforces minHr <= avgHr <=
     * maxHr.
     */
    private int minHr;
    private int avgHr;
    private int maxHr;
    /**
     * The average pace and maxPace are stored independently; neither is computed from distance and
     * duration.
     */
    private int avgPaceSecs;
    private int maxPace;
    /**
     * The six zone fields from warmUp to relax are kept separately, and their sum is not checked
     * against duration.
     */
    private int warmUp;
    private int fatBurning;
    private int aerobicExercise;
    private int anaerobicExercise;
    private int extremeExercise;
    private int relax;
    /**
     * Stride frequency and stride length are raw ints with no derived link to step or distance.
     */
    private int avgStrideFrequency;
    private int avgStrideLength;
    /**
     * avgSpeed, maxSpeed and minSpeed are set separately and are never ordered or compared here.
     */
    private int avgSpeed;
    private int maxSpeed;
    private int minSpeed;
    /**
     * Four counters, each 0 unless its setter runs; the class does not tie any of them to type.
     */
    private int skipNum;
    private int boxingNum;
    private int dumbbellNum;
    private int paddleNum;
    /**
     * Null until set; the list and its items are shared with whoever passes them in or reads them.
     */
    private List<HeartRateItem> hearts;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public int getMinHr() {
        return minHr;
    }

    public void setMinHr(int minHr) {
        this.minHr = minHr;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public void setAvgHr(int avgHr) {
        this.avgHr = avgHr;
    }

    public int getMaxHr() {
        return maxHr;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public int getAvgPaceSecs() {
        return avgPaceSecs;
    }

    public void setAvgPaceSecs(int avgPaceSecs) {
        this.avgPaceSecs = avgPaceSecs;
    }

    public int getMaxPace() {
        return maxPace;
    }

    public void setMaxPace(int maxPace) {
        this.maxPace = maxPace;
    }

    public int getWarmUp() {
        return warmUp;
    }

    public void setWarmUp(int warmUp) {
        this.warmUp = warmUp;
    }

    public int getFatBurning() {
        return fatBurning;
    }

    public void setFatBurning(int fatBurning) {
        this.fatBurning = fatBurning;
    }

    public int getAerobicExercise() {
        return aerobicExercise;
    }

    public void setAerobicExercise(int aerobicExercise) {
        this.aerobicExercise = aerobicExercise;
    }

    public int getAnaerobicExercise() {
        return anaerobicExercise;
    }

    public void setAnaerobicExercise(int anaerobicExercise) {
        this.anaerobicExercise = anaerobicExercise;
    }

    public int getExtremeExercise() {
        return extremeExercise;
    }

    public void setExtremeExercise(int extremeExercise) {
        this.extremeExercise = extremeExercise;
    }

    public int getRelax() {
        return relax;
    }

    public void setRelax(int relax) {
        this.relax = relax;
    }

    public int getAvgStrideFrequency() {
        return avgStrideFrequency;
    }

    public void setAvgStrideFrequency(int avgStrideFrequency) {
        this.avgStrideFrequency = avgStrideFrequency;
    }

    public int getAvgStrideLength() {
        return avgStrideLength;
    }

    public void setAvgStrideLength(int avgStrideLength) {
        this.avgStrideLength = avgStrideLength;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(int minSpeed) {
        this.minSpeed = minSpeed;
    }

    public int getSkipNum() {
        return skipNum;
    }

    public void setSkipNum(int skipNum) {
        this.skipNum = skipNum;
    }

    public int getBoxingNum() {
        return boxingNum;
    }

    public void setBoxingNum(int boxingNum) {
        this.boxingNum = boxingNum;
    }

    public int getDumbbellNum() {
        return dumbbellNum;
    }

    public void setDumbbellNum(int dumbbellNum) {
        this.dumbbellNum = dumbbellNum;
    }

    public int getPaddleNum() {
        return paddleNum;
    }

    public void setPaddleNum(int paddleNum) {
        this.paddleNum = paddleNum;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it reach this record.
     */
    public List<HeartRateItem> getHearts() {
        return hearts;
    }

    public void setHearts(List<HeartRateItem> hearts) {
        this.hearts = hearts;
    }

    /** One heart-rate sample of the record. */
    public static class HeartRateItem {

        /**
         * A single int per sample. The item holds no timestamp, so its order in the list is the
         * only position kept.
         */
        private int heartrate;

        public int getHeartrate() {
            return heartrate;
        }

        public void setHeartrate(int heartrate) {
            this.heartrate = heartrate;
        }
    }
}
