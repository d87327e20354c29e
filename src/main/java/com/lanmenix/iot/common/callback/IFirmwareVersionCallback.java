package com.lanmenix.iot.common.callback;

/** The firmware version read from a device. */
public interface IFirmwareVersionCallback {

    void onVersionInfo(String version);

    default void onCheckResult(Boolean isUpdateFailed) {
    }
}
