/*
 * Plain holder that pairs a row count with a list of Device entries.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.devices.Device;

import java.util.List;

public class DeviceWhite {
    public int numRows;
    public List<Device> items;
}
