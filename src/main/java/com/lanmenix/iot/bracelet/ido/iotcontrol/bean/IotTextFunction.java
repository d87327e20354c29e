/*
 * Gson-mapped text item holding a content string, tagged as type 0.
 */
package com.lanmenix.iot.bracelet.ido.iotcontrol.bean;

import com.google.gson.annotations.SerializedName;

public class IotTextFunction extends IotFunction {

    @SerializedName("content")
    private String content;

    public IotTextFunction() {
        super(0);
    }
}
