/*
 * A TGIotFunction for a stepped numeric control, holding maximum, minimum, step and current
 * values.
 */
package com.talbeto.sdk.bean;

/** A value set in steps between a minimum and a maximum (type 4). */
public class TGIotFluctuateFunction extends TGIotFunction {

    private int maxValue;
    private int minValue;
    private int stepValue;
    /**
     * Not clamped or snapped: with min 16, max 30 and step 2, a current value of 17 or 40 is
     * stored unchanged.
     */
    private int currentValue;

    public TGIotFluctuateFunction() {
        // Passes 4 to the protected parent constructor, so getType() returns 4 for every instance.
        super(4);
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

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }
}
