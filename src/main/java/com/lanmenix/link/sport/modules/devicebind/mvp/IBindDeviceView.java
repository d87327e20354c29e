/*
 * Callbacks a bind screen implements to receive connect, bind, unbind, auth-code and OTA-device
 * results, along with the DFU update results it inherits.
 */
package com.lanmenix.link.sport.modules.devicebind.mvp;

import com.lanmenix.link.sport.modules.coolplay.mvp.IUpdateDfuView;
import com.cylalia.ble.bluetooth.device.BLEDevice;

public interface IBindDeviceView extends IUpdateDfuView {
    void connectSuccess();
    void connectFaild();
    void bindSuccess();//绑定成功
    void bindFailed(); //绑定失败
    void unBindSuccess();
    void unBindFailed();
    void getCodeSuccess();
    void getCodeFailed(String msg);
    void findOtaDevice(BLEDevice bleDevice);
    void bleBreak();
}
