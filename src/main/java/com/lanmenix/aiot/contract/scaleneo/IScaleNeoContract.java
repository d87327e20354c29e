/*
 * Scale contract built on the common device manager, adding a per-device IRNPanelManager,
 * unbinding with a callback and a serial string lookup.
 */
package com.lanmenix.aiot.contract.scaleneo;

import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.common.IRNPanelManager;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;

public interface IScaleNeoContract extends IAIotCommonManager {
    IRNPanelManager getPanelManager(Device device);

    void unbindDevice2(Device device, IUnbindCallback callback);

    String getScaleSerial(Device device);
}
