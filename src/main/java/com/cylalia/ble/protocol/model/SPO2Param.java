package com.cylalia.ble.protocol.model;

/**
 * Blood-oxygen measuring: on/off code (0xAA on, 0x55 off) and the daily measuring window.
 */
public class SPO2Param {

    public int onOff;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
}
