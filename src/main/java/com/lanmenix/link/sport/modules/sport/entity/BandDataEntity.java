/*
 * Mutable holder for band readings: steps, distance, calories and heart rate. Each heart-rate
 * write also feeds a sampled list, and an average of that list is computed on request.
 */
package com.lanmenix.link.sport.modules.sport.entity;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BandDataEntity {
    private String startTime;
    private int step;
    private int curHrValue;
    private int distance;
    private int calories;
    private List<Integer> avgHrValues;
    private int avgHrValue;
    /**
     * Starts at -1 so the first setCurHrValue call brings it to 0, and that first reading is
     * sampled.
     */
    private int count = -1;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCurHrValue() {
        return curHrValue;
    }

    public void setCurHrValue(int curHrValue) {
        this.curHrValue = curHrValue;
        count++;
        if (avgHrValues == null) {
            avgHrValues = new CopyOnWriteArrayList<>();
        }
        //每5个记录只取一个数据来计算平均值
        if (count == 0 || count % 5 == 0) {
            // Only the 1st, 6th, 11th and later readings at that spacing are kept. For example,
            // seven calls store two values.
            avgHrValues.add(curHrValue);
        }
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public List<Integer> getAvgHrValues() {
        return avgHrValues;
    }

    /**
     * Replaces the sampled list but does not reset count, so sampling carries on from the current
     * count.
     */
    public void setAvgHrValues(LinkedList<Integer> avgHrValues) {
        this.avgHrValues = avgHrValues;
    }

    public int getAvgHrValueCount() {
        if (avgHrValues != null && !avgHrValues.isEmpty()) {
            long count = 0;
            for (int val : avgHrValues) {
                count += val;
            }
            // The sum is kept in a long so many readings cannot overflow it, and the division
            // truncates: 70 and 75 give 72. If the list is null or empty, the last stored
            // avgHrValue is returned instead, which is 0 if it was never set.
            avgHrValue = (int) (count / avgHrValues.size());
        }
        return avgHrValue;
    }

    public void setAvgHrValue(int avgHrValue) {
        this.avgHrValue = avgHrValue;
    }
}
