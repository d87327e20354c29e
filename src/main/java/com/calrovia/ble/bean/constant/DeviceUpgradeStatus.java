package com.calrovia.ble.bean.constant;

/** Steps of a scale firmware upgrade as the OTA worker reports them. */
public enum DeviceUpgradeStatus {
    UNKNOWN, CONNECT_DEVICE, ENTER_UPGRADE_MODE, CONNECT_UPGRADE_MODE_DEVICE, UPGRADING, UPGRADE_SUCCESS, UPGRADE_FAILURE
}
