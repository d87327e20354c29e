/*
 * Holds a step-card summary as Strings (min, max, last value and date, calories, distance,
 * seconds, steps, start and end times) plus lastItems, a JSON text of per-slot readings.
 * getStepItems decodes that JSON into a fixed 96-slot float array on each call. This makes
 * lastItems the source of the chart data and stepItems only the result of the latest decode. Every
 * other method simply stores or returns its field.
 */
package com.lanmenix.iot.common.vo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.utils.StringUtil;

import java.lang.reflect.Type;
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
    private float[] stepItems;

    /**
     * When StringUtil.isValidString accepts lastItems and the parsed map is non-empty, each call
     * rebuilds stepItems and discards anything passed to setStepItems. Otherwise the stored array
     * is returned unchanged, which may be null.
     */
    public float[] getStepItems() {
        if (StringUtil.isValidString(getLastItems())) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic Map<Integer, int[]> type at run time, so Gson turns
            // the JSON object's string keys into Integers and each value into an int array.
            Type type = new TypeToken<Map<Integer, int[]>>() {
            }.getType();
            Map<Integer, int[]> data = gson.fromJson(getLastItems(), type);
            if (!data.isEmpty()) {
                // Key i fills slot i directly: keys outside 0 to 95 are ignored, and slots with no
                // key get 0. For example, {"0":[120,7],"3":[40]} gives 120.0 in slot 0, 40.0 in
                // slot 3 and 0 in the other 94 slots.
                stepItems = new float[96];
                for (int i = 0; i < stepItems.length; i++) {
                    //不需要-1
                    int[] items = data.get(i);
                    if (items != null) {
                        // Only the first number of each array is used; any further numbers under
                        // that key are dropped.
                        stepItems[i] = (float) data.get(i)[0];
                    } else {
                        stepItems[i] = 0;
                    }
                }
            }
        }
        return stepItems;
    }

    /**
     * A value set here lasts only until getStepItems next finds usable lastItems.
     */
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
        // Reads the stepItems field directly, so it shows the array last decoded or set, or null,
        // without running a decode.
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
