package com.lanmenix.iot.common.homestatus;

import com.lanmenix.iot.common.devices.Device;

import java.io.Serializable;

/** One status line of the home card: which device, what kind of event, when, and its text. */
public class HomeStatusBean implements Serializable {
    public Device device;
    public String type;
    public long time;
    public String showText;

    public HomeStatusBean(Device device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "HomeStatusBean{device=" + (device == null ? null : device.mac) + ", type='" + type
                + "', time=" + time + ", showText='" + showText + "'}";
    }
}
