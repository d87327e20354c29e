/*
 * Base connection listener whose handlers are empty or only log, so subclasses such as the band
 * callback override just the events they need. It keeps two static fields shared by every instance
 * and subclass: a flag that is printed when initialisation completes, and a FlashBinInfo read
 * through getFlashBinInfo.
 */
package com.lanmenix.link.sport.odmframework.callback;

import com.lanmenix.iot.common.log.LogUtil;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.ConnectCallBack;
import com.cylalia.ble.protocol.model.FlashBinInfo;

public class BaseConnCallBack implements ConnectCallBack.ICallBack {

    /**
     * Static and protected, so all subclasses share one value. In this class it is only read, in
     * the init-complete log.
     */
    protected static boolean isGetFlash = false;

    private static FlashBinInfo flashBinInfo;

    /**
     * Static accessor, so callers need no listener instance to read the shared FlashBinInfo.
     */
    public static  FlashBinInfo getFlashBinInfo(){
        return  flashBinInfo;
    }

    @Override
    public void onConnecting() {


    }

    @Override
    public void onRetry(int i) {

    }

    @Override
    public void onConnectStart() {


    }

    @Override
    public void onConnectSuccess(String macAddress) {


    }

    @Override
    public void onConnectFailed() {


    }

    @Override
    public void onConnectBreak() {


    }

    @Override
    public void onInitCompleted(String macAddress) {

        LogUtil.d("onInitCompleted.......isGetFlash:" + isGetFlash);

    }


    protected  void  getFlashComple(FlashBinInfo info){ }

    @Override
    public void onInDfuMode(final BLEDevice BLEDevice) {
        LogUtil.d("onInDfuMode.......");
    }

    public void onInDfuMode(BLEDevice mCameBLEDevice, boolean isInAppMode) {

    }

    @Override
    public void onDeviceInNotBindStatus() {


    }

}
