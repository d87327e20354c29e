package com.oplus.os;

/**
 * Stand-in for the phone OS's build facts (outside code, part of the phone's OS, not served).
 * This host runs no such OS, so it has no OS version: 0.
 */
public class OplusBuild {

    public static int getOplusOSVERSION() {
        return 0;
    }
}
