package com.cylalia.ble.gps.model;

/** GPS control command for the band: operate and type codes. */
public class ControlGps {
    public int operate;
    public int type;
}
