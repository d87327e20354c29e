/*
 * Holds four long sport totals, a session count, calories, total time and a weekly average of
 * sessions, with plain accessors and a toString that prints all four.
 */
package com.lanmenix.iot.common.model;

public class SportTotalInfoBean {
    private long numSports;// 运动次数
    /**
     * Nothing in the class computes or checks these values; each starts at 0 and is stored exactly
     * as passed to its setter.
     */
    private long totalCalories;
    private long totalTime;   // 运动总时间
    private long avgWeekNumSports; // 每周平均运动次数

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getNumSports() {
        return numSports;
    }

    public void setNumSports(long numSports) {
        this.numSports = numSports;
    }

    public long getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(long totalCalories) {
        this.totalCalories = totalCalories;
    }

    public long getAvgWeekNumSports() {
        return avgWeekNumSports;
    }

    public void setAvgWeekNumSports(long avgWeekNumSports) {
        this.avgWeekNumSports = avgWeekNumSports;
    }

    @Override
    public String toString() {
        return "SportTotalInfoBean{" +
                "numSports=" + numSports +
                ", totalCalories=" + totalCalories +
                ", totalTime=" + totalTime +
                ", avgWeekNumSports=" + avgWeekNumSports +
                '}';
    }
}
