/*
 * Callbacks a search screen receives for each found device and for scan finish, failure and start,
 * plus DFU results.
 */
package com.lanmenix.link.sport.modules.devicebind.mvp;

import com.prinono.app.comm.lib.model.BleDevice;
import com.lanmenix.link.sport.modules.coolplay.mvp.IUpdateDfuView;

public interface ISearchDeviceView extends IUpdateDfuView {

    void onFindBleDevice(BleDevice bleDevice);
    void onScanFinish();
    void onScanFailed();
    void onPrepareScan();
}
