/*
 * Gson-mapped range item with minimum, maximum, step and current value.
 */
package com.lanmenix.iot.bracelet.ido.iotcontrol.bean;

import com.google.gson.annotations.SerializedName;

public class IotFluctuateSetFunction extends IotFunction {

    @SerializedName("minValue")
    private int minValue;
    @SerializedName("maxValue")
    private int maxValue;
    @SerializedName("stepValue")
    private int stepValue;
    @SerializedName("currentValue")
    private int currentValue;

    /**
     * Item type 3 marks a range item.
     */
    public IotFluctuateSetFunction() {
        super(3);
    }
}
