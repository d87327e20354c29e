/*
 * Plain holder for one day of step data: a screen fills it through the setters and reads it back
 * through the getters, and nothing here checks or converts any value. Numbers start at 0, the flag
 * at false, and the date and lists at null until set.
 */
package com.lanmenix.iot.common.vo;

import java.util.List;

/**
 * One day of steps for the step card and detail screen: day totals, the 96 fifteen-minute step
 * slots of the day (stepDetail) and the effective steps of each day of its week.
 */
public class StepDetailVO extends BaseDetailVO {
    /**
     * Kept as the given String; no date format is checked or parsed here.
     */
    private String stepDate;
    private int steps;
    private int calories;
    private int distance;
    private int standingTime;
    private int totalTime;
    private boolean totalTimeRoundUp;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through getStepDetail; nothing here checks that it has 96 entries.
     */
    private List<Float> stepDetail;
    /**
     * Like stepDetail, this is held by reference and stays null until set.
     */
    private List<Integer> exerciseAmountDataList;

    public String getStepDate() {
        return stepDate;
    }

    public void setStepDate(String stepDate) {
        this.stepDate = stepDate;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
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

    public int getStandingTime() {
        return standingTime;
    }

    public void setStandingTime(int standingTime) {
        this.standingTime = standingTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public boolean isTotalTimeRoundUp() {
        return totalTimeRoundUp;
    }

    public void setTotalTimeRoundUp(boolean totalTimeRoundUp) {
        this.totalTimeRoundUp = totalTimeRoundUp;
    }

    public List<Float> getStepDetail() {
        return stepDetail;
    }

    public void setStepDetail(List<Float> stepDetail) {
        this.stepDetail = stepDetail;
    }

    public List<Integer> getExerciseAmountDataList() {
        return exerciseAmountDataList;
    }

    public void setExerciseAmountDataList(List<Integer> exerciseAmountDataList) {
        this.exerciseAmountDataList = exerciseAmountDataList;
    }

    /**
     * Joins every field into one line; a list that was never set prints as "null", not an empty
     * list.
     */
    @Override
    public String toString() {
        return "StepDetailVO{" +
                "stepDate=" + stepDate +
                ", steps=" + steps +
                ", calories=" + calories +
                ", distance=" + distance +
                ", standingTime=" + standingTime +
                ", totalTime=" + totalTime +
                ", totalTimeRoundUp=" + totalTimeRoundUp +
                ", stepDetail=" + stepDetail +
                ", exerciseAmountDataList=" + exerciseAmountDataList +
                '}';
    }
}
