/*
 * Gives an empty handler for every reply of the device-info callback, so a caller can extend it
 * and override only the replies it waits for. Nothing is kept between calls, and no handler
 * unregisters the object, unlike the Ido callbacks in this package, so removing it is left to
 * whatever registered it. Replies with no override are ignored.
 */
package com.lanmenix.iot.bracelet.ido.callback;

import com.cylalia.ble.callback.GetDeviceInfoCallBack;
import com.cylalia.ble.protocol.model.ActivityDataCount;
import com.cylalia.ble.protocol.model.BasicInfo;
import com.cylalia.ble.protocol.model.BatteryInfo;
import com.cylalia.ble.protocol.model.CanDownLangInfo;
import com.cylalia.ble.protocol.model.DevInfo;
import com.cylalia.ble.protocol.model.DeviceSummarySoftVersionInfo;
import com.cylalia.ble.protocol.model.FlashBinInfo;
import com.cylalia.ble.protocol.model.HIDInfo;
import com.cylalia.ble.protocol.model.LiveData;
import com.cylalia.ble.protocol.model.MacAddressInfo;
import com.cylalia.ble.protocol.model.NoticeSwitchInfo;
import com.cylalia.ble.protocol.model.SNInfo;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;
import com.cylalia.ble.protocol.model.SystemTime;
import com.cylalia.ble.protocol.model.V3HealthDataNotSyncCount;

/**
 * Despite its name it wraps nothing: it holds no delegate field and forwards no reply anywhere.
 */
public class GetDeviceInfoCallBackWrapper implements GetDeviceInfoCallBack.ICallBack {
    @Override
    public void onGetBasicInfo(BasicInfo data) {

    }

    @Override
    public void onGetSNInfo(SNInfo data) {

    }

    @Override
    public void onGetMacAddress(MacAddressInfo data) {
        
    }

    @Override
    public void onGetDeviceSummarySoftVersionInfo(DeviceSummarySoftVersionInfo data) {
        
    }

    @Override
    public void onGetDevInfo(DevInfo data) {

    }

    @Override
    public void onGetFlashBinInfo(FlashBinInfo data) {

    }

    @Override
    public void onGetBatteryInfo(BatteryInfo data) {

    }

    @Override
    public void onGetHIDInfo(HIDInfo data) {

    }

    @Override
    public void onGetTime(SystemTime data) {

    }

    @Override
    public void onGetCanDownloadLangInfo(CanDownLangInfo data) {

    }

    @Override
    public void onGetFunctionTable(SupportFunctionInfo data) {

    }

    @Override
    public void onGetNoticeCenterSwitchStatus(NoticeSwitchInfo data) {

    }

    @Override
    public void onGetLiveData(LiveData data) {

    }

    @Override
    public void onGetV3HealthDataNotSyncCount(V3HealthDataNotSyncCount data) {

    }

    @Override
    public void onGetActivityCount(ActivityDataCount data) {

    }

}
