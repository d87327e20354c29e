/*
 * A numeric function such as a level: the current value lies between min and max and moves by
 * step.
 */
package com.ralvalia.watch.adapter.model.entity;

/**
 * A value within a range, changed in steps.
 */
public class IotFluctuateFunction extends IotFunction {
    /**
     * The setters check nothing, so keeping currentValue between minValue and maxValue is up to
     * the caller.
     */
    private int currentValue;
    private int maxValue;
    private int minValue;
    /**
     * An unset step reads as 0, the int default.
     */
    private int stepValue;

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }
}
