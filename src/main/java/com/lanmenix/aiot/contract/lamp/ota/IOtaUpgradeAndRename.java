/*
 * Declares the same four operations as ILampOtaAndRenameModel: device OTA, group OTA, rename and
 * unbind, each reporting through its own callback.
 */
package com.lanmenix.aiot.contract.lamp.ota;

import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;

public interface IOtaUpgradeAndRename {
    void startGroupOta(long groupId, OtaAndRenameCallBack otaAndRenameCallBack);

    void startOta(String deviceId, OtaAndRenameCallBack otaAndRenameCallBack);

    void startRename(String name, OtaAndRenameCallBack otaAndRenameCallBack);

    void unbindDevice(Device device, IUnbindCallback iUnbindCallback);
}
