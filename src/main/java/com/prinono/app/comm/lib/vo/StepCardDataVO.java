/*
 * Holds one day's step summary as strings and builds a 96-slot step array from the lastItems JSON.
 * Each time getStepItems is called, it parses lastItems with Gson as a map from slot number to int
 * array, so a valid, non-empty text replaces whatever array was there. A value from setStepItems
 * is kept only while lastItems is blank or parses to an empty map.
 */
package com.prinono.app.comm.lib.vo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.utils.StringUtil;

import java.util.Arrays;
import java.util.Map;

public class StepCardDataVO {

    private String minValue;
    private String maxValue;
    private String lastDate;
    private String lastItems;
    private String lastValue;
    private String calories;
    private String distances;
    private String totalSeconds;
    private String steps;
    private String startTime;
    private String endTime;
    /**
     * Holds the result of the last parse or the array from setStepItems. toString prints this
     * field without parsing, so it shows null until one of those has run.
     */
    private float[] stepItems;

    public float[] getStepItems() {
        if (StringUtil.isValidString(getLastItems())){
            Gson gson = new Gson();
            // Gson parse errors propagate to the caller; JSON object keys such as "5" become
            // Integer keys.
            Map<Integer, int[]> myMap = gson.fromJson(getLastItems(), new TypeToken<Map<Integer, int[]>>(){}.getType());
            if (!myMap.isEmpty()){
                // one slot per 15 minutes of the day
                stepItems = new float[24*60/15];
                for (int i=0;i<stepItems.length;i++){
                    // Only keys 0 to 95 are read, and other keys are ignored. Example:
                    // {"0":[120],"5":[300]} gives 120 in slot 0, 300 in slot 5 and 0 elsewhere.
                    int[] v = myMap.get(i);
                    if (v != null){
                        // Only the first int of each array is used; any further ints are skipped.
                        stepItems[i] = v[0];
                    }else {
                        stepItems[i] = 0;
                    }
                }

            }
        }
        // When lastItems is blank or the map is empty, this returns the previous array, which may
        // be null.
        return stepItems;
    }

    public void setStepItems(float[] stepItems) {
        this.stepItems = stepItems;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getDistances() {
        return distances;
    }

    public void setDistances(String distances) {
        this.distances = distances;
    }

    public String getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(String totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getLastItems() {
        return lastItems;
    }

    public void setLastItems(String lastItems) {
        this.lastItems = lastItems;
    }

    public String getLastValue() {
        return lastValue;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        return "StepCardDataVO{" +
                "minValue='" + minValue + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", lastDate='" + lastDate + '\'' +
                ", lastItems='" + lastItems + '\'' +
                ", lastValue='" + lastValue + '\'' +
                ", calories='" + calories + '\'' +
                ", distances='" + distances + '\'' +
                ", totalSeconds='" + totalSeconds + '\'' +
                ", steps='" + steps + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", stepItems=" + Arrays.toString(stepItems) +
                '}';
    }
}
