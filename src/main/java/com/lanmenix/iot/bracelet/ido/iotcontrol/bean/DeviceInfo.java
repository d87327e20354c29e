/*
 * Gson-mapped description of one device: its numeric type, name, icon name and MAC address.
 */
package com.lanmenix.iot.bracelet.ido.iotcontrol.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("typeInt")
    private int deviceType;

    @SerializedName("name")
    private String deviceName;

    @SerializedName("iconName")
    private String iconName;

    /**
     * Gson writes a byte array as a JSON array of numbers, not as a colon-separated string.
     */
    @SerializedName("mac")
    private byte[] macAddress;
}
