/*
 * Dial-center presenter that adds a landscape check on the device's display mode and hands
 * firmware records to the device's shared DialSync.
 */
package com.lanmenix.iot.bracelet.dial.presenter;

import com.lanmenix.iot.bracelet.contract.configs.ScreenDisplayConfig;
import com.lanmenix.iot.bracelet.dial.views.IDialCenterView;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;

/**
 * 表盘中心
 */
public class DialCenterPresenter extends DialBasePresenter<IDialCenterView> {

  /**
   * 当前设备是否为横屏
   */
  public boolean isLandscapeScreen() {
    return getDeviceConfigPresenter().getDisplayMode2() == ScreenDisplayConfig.SCREEN_ORIENTATION_LANSCAPE;
  }

  public void sendFirmwareToDial(BleDevice device, DfuFirmwareBeanRes firmware) {
    // Stores the firmware on the DialSync instance shared by this device.
    DialSync.getInstance(device).setFirmwareBean(firmware);
  }
}
