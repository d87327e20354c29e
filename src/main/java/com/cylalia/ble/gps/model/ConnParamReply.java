package com.cylalia.ble.gps.model;

/** The band's answer to a connection-parameter change: error code (0 ok) and the mode now in force (1 fast, 2 slow). */
public class ConnParamReply {
    public int errorCode;
    public int currMode;

    @Override
    public String toString() {
        return "ConnParamReply{errorCode=" + errorCode + ", currMode=" + currMode + '}';
    }
}
