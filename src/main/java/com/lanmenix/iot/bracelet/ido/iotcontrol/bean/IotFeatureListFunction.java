/*
 * Gson-mapped list-selection item that carries parallel name and value arrays with counts, total
 * lengths and the index of the selected value.
 */
package com.lanmenix.iot.bracelet.ido.iotcontrol.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IotFeatureListFunction extends IotFunction {

    @SerializedName("nameArrays")
    private List<String> nameArrays;
    @SerializedName("nameCount")
    private int nameCount;

    @SerializedName("totalNamesLen")
    private int totalNamesLen;

    /**
     * Read together with currentValueIndex, which points at the selected entry.
     */
    @SerializedName("valueArrays")
    private List<String> valueArrays;

    @SerializedName("currentValueIndex")
    private int currentValueIndex;

    @SerializedName("totalValuesLen")
    private int totalValuesLen;

    /**
     * Item type 2 marks a list item.
     */
    public IotFeatureListFunction() {
        super(2);
    }
}
