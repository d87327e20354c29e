/*
 * Gson-mapped online-state item holding a single current value, tagged as type 4.
 */
package com.lanmenix.iot.bracelet.ido.iotcontrol.bean;

import com.google.gson.annotations.SerializedName;

public class IotOnlineFunction extends IotFunction {

    @SerializedName("currentValue")
    private int currentValue;

    public IotOnlineFunction() {
        super(4);
    }
}
