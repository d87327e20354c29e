/*
 * Reports whether firmware checking is on by reading the shared BusImpl flag on each call.
 */
package com.lanmenix.iot.headset.tl.utils;

import com.lanmenix.iot.common.BusImpl;

public class FeatureOption {

    public static boolean isEnabled() {
        return BusImpl.firmwareCheckEnabled;
    }
}
