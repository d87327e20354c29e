/*
 * Pairing modes, each carrying the integer code that getValue returns.
 */
package com.lanmenix.iot.bracelet.calrovia;

public enum  PairMode {

    Random(3),
    Qrcode(4),
    Auto(5);
    private int   value;

    PairMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
