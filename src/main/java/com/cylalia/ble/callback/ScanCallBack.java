/*
 * Listener shape for a Bluetooth scan; each found device comes as its own onFindDevice call.
 */
package com.cylalia.ble.callback;

import com.cylalia.ble.bluetooth.device.BLEDevice;

/**
 * 扫描回调：开始、发现设备、结束
 */
public class ScanCallBack {

    public interface ICallBack {
        void onStart();

        void onFindDevice(BLEDevice device);

        void onScanFinished();
    }
}
