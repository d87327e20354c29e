/*
 * Presenter for the find-device screen: startFindDevice logs the device and passes it to
 * initDevice on BraceLetDeviceManagerProxy.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import com.lanmenix.iot.bracelet.base.BaseBraceletPresent;
import com.lanmenix.iot.bracelet.detail.view.FindDeviceView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

public class FindDevicePresenter extends BaseBraceletPresent<FindDeviceView> {
    public void startFindDevice(BleDevice bleDevice) {
        LogUtil.debugAndSave("device " + bleDevice, LogPath.logDir);
        // The proxy is obtained with LibApp's application context, not the calling screen.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).initDevice(bleDevice);
    }
}
