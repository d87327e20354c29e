/*
 * Gives the BLE library's connection callback a base with empty handlers, so a subclass overrides
 * only the connection events it needs. Only init-complete and DFU-mode act here, and each just
 * writes one verbose log line.
 */
package com.lanmenix.iot.bracelet.ido.callback;

import com.lanmenix.iot.common.log.LogUtil;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.ConnectCallBack;

public class BaseConnCallBack implements ConnectCallBack.ICallBack {
    /**
     * Static, so one value is shared by every instance and subclass; this class only reads it, in
     * the init-complete log line.
     */
    protected static boolean isGetFlash = false;

    @Override
    public void onRetry(int reason) {

    }

    @Override
    public void onConnectStart() {

    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnectSuccess(String address) {
    }

    @Override
    public void onConnectFailed() {

    }

    @Override
    public void onConnectBreak() {

    }

    @Override
    public void onDeviceInNotBindStatus() {

    }

    @Override
    public void onInitCompleted(String address) {
        // The address argument is not logged; only the shared flag is.
        LogUtil.saveVerbose("onInitCompleted.......isGetFlash:" + isGetFlash);
    }

    @Override
    public void onInDfuMode(BLEDevice bleDevice) {
        LogUtil.saveVerbose("onInDfuMode.......");
    }

}
