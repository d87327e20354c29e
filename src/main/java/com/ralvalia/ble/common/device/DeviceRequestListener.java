package com.ralvalia.ble.common.device;

import com.ralvalia.ble.common.model.entity.UserConfig;

/**
 * Requests and reports that a device sends on its own.
 */
public interface DeviceRequestListener {
    /** The user config was written to the device during a time sync. */
    default void onUserConfig(UserConfig userConfig) {
    }
}
