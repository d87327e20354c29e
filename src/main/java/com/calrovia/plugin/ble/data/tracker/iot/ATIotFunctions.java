/*
 * Mutable description of one controllable function on an IoT device. Setters store every value as
 * given, and nothing checks that currentValue lies between minValue and maxValue or moves by
 * stepValue.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import java.util.Arrays;

/**
 * One function of an IoT device shown on the tracker: its category, item name, value and range.
 */
public class ATIotFunctions {

    /**
     * The category is a String here, while ATIotDevice holds its own category as the ATIotCategory
     * type.
     */
    private String type;
    private String functionName;
    private String functionNameEnum;
    /**
     * All int fields start at 0 until set, so an unset range is 0 to 0.
     */
    private int currentValue;
    private int srcValue;
    private int minValue;
    private int maxValue;
    private int stepValue;
    private boolean modifyEnable;
    /**
     * The setter stores the caller's array itself, so later edits to it show through getNames and
     * toString.
     */
    private String[] names;
    private String text;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionNameEnum() {
        return functionNameEnum;
    }

    public void setFunctionNameEnum(String functionNameEnum) {
        this.functionNameEnum = functionNameEnum;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getSrcValue() {
        return srcValue;
    }

    public void setSrcValue(int srcValue) {
        this.srcValue = srcValue;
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

    public boolean isModifyEnable() {
        return modifyEnable;
    }

    public void setModifyEnable(boolean modifyEnable) {
        this.modifyEnable = modifyEnable;
    }

    public String[] getNames() {
        return names;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Only type, functionNameEnum, currentValue and names are printed; Arrays.toString renders
        // names such as {"Off","On"} as [Off, On] and a null array as null.
        return "ATIotFunctions{type='" + type + "', functionNameEnum='" + functionNameEnum
                + "', currentValue=" + currentValue + ", names=" + Arrays.toString(names) + '}';
    }
}
