/*
 * Receives the headset's current firmware version once device info has been checked.
 */
package com.lanmenix.air.headset.airhelper;

/**
 * 耳机版本信息回调
 */
public interface HeadAirVersionListener {
    void onDeviceInfoChecked(String currentVersion);
}
