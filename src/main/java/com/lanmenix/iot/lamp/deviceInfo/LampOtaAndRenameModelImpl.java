/*
 * Implements the lamp OTA-and-rename model by handing each call, arguments and callback unchanged,
 * to the IOtaUpgradeAndRename that LampDeviceManager returns for the device given at construction.
 */
package com.lanmenix.iot.lamp.deviceInfo;

import com.lanmenix.aiot.contract.lamp.ota.ILampOtaAndRenameModel;
import com.lanmenix.aiot.contract.lamp.ota.IOtaUpgradeAndRename;
import com.lanmenix.aiot.contract.lamp.ota.OtaAndRenameCallBack;
import com.lanmenix.aiot.manager.lamp.LampDeviceManager;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;

public class LampOtaAndRenameModelImpl implements ILampOtaAndRenameModel {

    /**
     * Looked up once in the constructor and used by every method; this class adds no behaviour of
     * its own.
     */
    private IOtaUpgradeAndRename upgradeRenamer;

    public LampOtaAndRenameModelImpl(Device device) {
        upgradeRenamer = LampDeviceManager.getInstance().getOtaUpgrader(device);
    }

    @Override
    public void startOta(String deviceId, OtaAndRenameCallBack callback) {
        upgradeRenamer.startOta(deviceId, callback);
    }

    @Override
    public void unbindDevice(Device device, IUnbindCallback callback) {
        upgradeRenamer.unbindDevice(device, callback);
    }

    /**
     * lastUpdate here is the value the presenter calls groupId and the info screen reads from
     * LampConfigManager.getLastUpdate().
     */
    @Override
    public void startGroupOta(long lastUpdate, OtaAndRenameCallBack callback) {
        upgradeRenamer.startGroupOta(lastUpdate, callback);
    }

    @Override
    public void startRename(String deviceId, OtaAndRenameCallBack callback) {
        upgradeRenamer.startRename(deviceId, callback);
    }

}
