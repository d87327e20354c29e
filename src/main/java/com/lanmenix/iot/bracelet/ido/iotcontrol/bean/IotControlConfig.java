/*
 * Gson-mapped page of IoT control data: an operation type, which device this is out of how many,
 * and that device's info and function items.
 */
package com.lanmenix.iot.bracelet.ido.iotcontrol.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IotControlConfig {

    @SerializedName("operate_type")
    private int operateType;

    /**
     * Together with total_device_count this places the current device within a multi-device
     * sequence.
     */
    @SerializedName("current_device_index")
    private int currentDeviceIndex;

    @SerializedName("total_device_count")
    private int totalDeviceCount;

    @SerializedName("current_device_item_count")
    private int currentDeviceItemCount;

    /**
     * Holds IotFunction subclasses, each tagged through its itemType.
     */
    @SerializedName("items")
    private List<IotFunction> items;

    @SerializedName("CurrentDeviceInfoObj")
    private DeviceInfo currentDeviceInfo;
}
