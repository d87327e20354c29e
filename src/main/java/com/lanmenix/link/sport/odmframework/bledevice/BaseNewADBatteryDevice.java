/*
 * Turns the SDK's device-info listener into a one-shot battery query. Only the battery reply is
 * acted on, and the other replies inherited or overridden here are ignored. The instance hears
 * replies only while it is registered with BLEManager's device-info callbacks. The first battery
 * reply unregisters it and hands the BatteryInfo to the caller's BaseCallback. Nothing in this
 * class ever calls error, so a query that gets no battery reply never reaches the caller.
 */
package com.lanmenix.link.sport.odmframework.bledevice;

import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.callback.GetDeviceInfoCallBackWrapper;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.protocol.model.ActivityDataCount;
import com.cylalia.ble.protocol.model.BasicInfo;
import com.cylalia.ble.protocol.model.BatteryInfo;
import com.cylalia.ble.protocol.model.DeviceSummarySoftVersionInfo;
import com.cylalia.ble.protocol.model.FlashBinInfo;
import com.cylalia.ble.protocol.model.HIDInfo;
import com.cylalia.ble.protocol.model.LiveData;
import com.cylalia.ble.protocol.model.MacAddressInfo;
import com.cylalia.ble.protocol.model.NoticeSwitchInfo;
import com.cylalia.ble.protocol.model.SNInfo;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;
import com.cylalia.ble.protocol.model.SystemTime;

public class BaseNewADBatteryDevice extends GetDeviceInfoCallBackWrapper {

    /**
     * Raw BaseCallback, so success receives the BatteryInfo untyped. It may be null, in which case
     * the reply is dropped after unregistering.
     */
    private BaseCallback callback;

    public BaseNewADBatteryDevice(BaseCallback callback) {
        this.callback = callback;
    }

    /**
     * Left empty on purpose, since only the battery reply completes this query.
     */
    @Override
    public void onGetDeviceSummarySoftVersionInfo(DeviceSummarySoftVersionInfo deviceSummarySoftVersionInfo) {

    }

    @Override
    public void onGetNoticeCenterSwitchStatus(NoticeSwitchInfo noticeSwitchInfo) {

    }

    @Override
    public void onGetMacAddress(MacAddressInfo s) {

    }

    @Override
    public void onGetSNInfo(SNInfo snInfo) {

    }

    @Override
    public void onGetTime(SystemTime systemTime) {

    }

    @Override
    public void onGetActivityCount(ActivityDataCount activityDataCount) {

    }

    @Override
    public void onGetFunctionTable(SupportFunctionInfo supportFunctionInfo) {

    }

    @Override
    public void onGetHIDInfo(HIDInfo hidInfo) {

    }

    @Override
    public void onGetBatteryInfo(BatteryInfo batteryInfo) {

        // Unregistering comes before notifying, so a later battery reply cannot call success a
        // second time on this instance.
        BLEManager.unregisterGetDeviceInfoCallBack(this);

        if (callback != null) {
            callback.success(batteryInfo);
        }

    }

    @Override
    public void onGetBasicInfo(BasicInfo basicInfo) {

    }

    @Override
    public void onGetFlashBinInfo(FlashBinInfo flashBinInfo) {

    }

    @Override
    public void onGetLiveData(LiveData liveData) {

    }

}
