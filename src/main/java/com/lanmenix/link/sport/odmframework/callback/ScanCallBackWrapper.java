/*
 * Empty scan listener for the start, device-found and scan-finished events, so subclasses override
 * only the events they use.
 */
package com.lanmenix.link.sport.odmframework.callback;

import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.ScanCallBack;

public class ScanCallBackWrapper implements ScanCallBack.ICallBack {


    @Override
    public void onStart() {
    }

    @Override
    public void onFindDevice(BLEDevice deviceInfo) {


    }

    @Override
    public void onScanFinished() {
    }


}
