package com.lanmenix.iot.common.model;

/** The latest values a device manager holds for a device; the base manager returns an empty one. */
public class DeviceLatestData implements IData {
}
