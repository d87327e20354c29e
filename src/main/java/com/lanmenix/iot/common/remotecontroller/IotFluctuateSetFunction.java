/*
 * Adds a numeric range and step to a function whose currentValue is a plain number.
 */
package com.lanmenix.iot.common.remotecontroller;

/**
 * A number set within [minValue, maxValue] in steps of stepValue (e.g. a lamp's brightness);
 * currentValue holds the number itself.
 */
public class IotFluctuateSetFunction extends IotFunction {
    protected int minValue;
    protected int maxValue;
    protected int stepValue;

    /**
     * Min, max and step stay at their int default of 0 until the setters are called, so a new
     * instance describes the range [0, 0] with step 0.
     */
    public IotFluctuateSetFunction() {
        setType(FunctionType.FLUCTUATE_SET);
        setModifyEnable(true);
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    @Override
    public String toString() {
        return "IotFluctuateSetFunction{min=" + minValue + ", max=" + maxValue + ", step=" + stepValue
                + ", " + super.toString() + '}';
    }
}
