/*
 * Tests whether the lowest byte of an int is nonzero. For example, 0x100 gives false and 0x101
 * gives true.
 */
package com.lanmenix.iot.headset.manager;

public class HeadsetDataType {

    public static boolean isLowByteSet(int source) {
        return (source & 0xff) > 0;
    }

}
