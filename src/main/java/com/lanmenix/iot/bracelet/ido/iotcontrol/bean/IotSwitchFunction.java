/*
 * Gson-mapped switch item holding a single current value, tagged as type 1.
 */
package com.lanmenix.iot.bracelet.ido.iotcontrol.bean;

import com.google.gson.annotations.SerializedName;

public class IotSwitchFunction extends IotFunction {

    @SerializedName("currentValue")
    private int currentValue;

    public IotSwitchFunction() {
        super(1);
    }
}
