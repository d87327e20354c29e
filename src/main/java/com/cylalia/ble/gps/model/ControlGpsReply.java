package com.cylalia.ble.gps.model;

/** The band's answer to a ControlGps command. */
public class ControlGpsReply {
    public int status;

    @Override
    public String toString() {
        return "ControlGpsReply{status=" + status + '}';
    }
}
