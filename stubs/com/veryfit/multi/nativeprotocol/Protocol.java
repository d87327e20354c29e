/*
 * Stand-in for the band vendor's native packet encoder (a JNI library that frames commands for
 * the band and hands them to the Bluetooth layer), which no registry serves. With no band and no
 * native library, writes go nowhere.
 */
package com.veryfit.multi.nativeprotocol;

public class Protocol {

    private static final Protocol INSTANCE = new Protocol();

    public static Protocol getInstance() {
        return INSTANCE;
    }

    /** Would encode the JSON command for the band; the stand-in sends nothing. */
    public void WriteJsonData(byte[] json, int command) {
    }
}
