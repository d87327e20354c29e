/*
 * Base Gson-mapped function item: a type tag set by each subclass, plus text, buffer and length
 * fields shared by all kinds.
 */
package com.lanmenix.iot.bracelet.ido.iotcontrol.bean;

import com.google.gson.annotations.SerializedName;

public class IotFunction {

    @SerializedName("itemType")
    private int itemType;

    @SerializedName("nTextLen")
    private int textLength;

    @SerializedName("buffer")
    private String buffer;

    @SerializedName("nFunctionNameEnumLen")
    private int functionNameEnumLength;

    /**
     * Subclasses pass fixed tags: text 0, switch 1, list 2, range 3, online 4.
     */
    public IotFunction(int itemType) {
        this.itemType = itemType;
    }

}
