package com.calrovia.ble.bean;

/** Battery state flag that comes with a scale's voltage reading. */
public class VoltageState {
    public static final int NORMAL = 0;
    public static final int LOW = 1;

    public static String toString(int state) {
        return state == LOW ? "LOW" : state == NORMAL ? "NORMAL" : "UNKNOWN(" + state + ")";
    }
}
