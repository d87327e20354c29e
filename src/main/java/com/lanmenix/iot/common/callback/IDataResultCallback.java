package com.lanmenix.iot.common.callback;

import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.Device;

import java.util.List;

/** Health data of one sync command (each command its own data type); getSyncCmds names the commands a listener wants. */
public interface IDataResultCallback {

    default <T> void onData(Device device, HealthDataSyncCmd cmd, T data) {
    }

    default void onError(Device device, HealthDataSyncCmd cmd, String code, String msg) {
    }

    default List<HealthDataSyncCmd> getSyncCmds() {
        return null;
    }
}
