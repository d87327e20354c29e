/*
 * Implements each GetDeviceInfoCallBack handler as a no-op, so a subclass overrides only the
 * replies it waits for. The battery query subclass, for example, overrides only onGetBatteryInfo
 * and acts on nothing else. Nothing here unregisters the listener. A subclass that wants one reply
 * must therefore remove itself from BLEManager when that reply arrives, as the battery subclass
 * does before passing on its result.
 */
package com.lanmenix.link.sport.odmframework.callback;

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

public class GetDeviceInfoCallBackWrapper implements GetDeviceInfoCallBack.ICallBack {


    @Override
    public void onGetSNInfo(SNInfo snInfo) {

    }

    @Override
    public void onGetTime(SystemTime systemTime) {

    }

    @Override
    public void onGetLiveData(LiveData liveData) {

    }

    @Override
    public void onGetActivityCount(ActivityDataCount activityDataCount) {

    }

    @Override
    public void onGetDeviceSummarySoftVersionInfo(DeviceSummarySoftVersionInfo deviceSummarySoftVersionInfo) {

    }

    @Override
    public void onGetFunctionTable(SupportFunctionInfo supportFunctionInfo) {

    }

    @Override
    public void onGetHIDInfo(HIDInfo hidInfo) {

    }

    /**
     * The battery subclass does not override this handler, the V3 unsynced-count handler or the
     * downloadable-language handler, so those stay no-ops there too.
     */
    @Override
    public void onGetDevInfo(DevInfo devInfo) {

    }

    @Override
    public void onGetMacAddress(MacAddressInfo macAddressInfo) {

    }

    @Override
    public void onGetV3HealthDataNotSyncCount(V3HealthDataNotSyncCount v3HealthDataNotSyncCount) {

    }

    @Override
    public void onGetNoticeCenterSwitchStatus(NoticeSwitchInfo noticeSwitchInfo) {

    }

    @Override
    public void onGetCanDownloadLangInfo(CanDownLangInfo canDownLangInfo) {

    }

    /**
     * The battery subclass overrides this, and it is the only reply that subclass acts on.
     */
    @Override
    public void onGetBatteryInfo(BatteryInfo batteryInfo) {

    }

    @Override
    public void onGetBasicInfo(BasicInfo basicInfo) {

    }

    @Override
    public void onGetFlashBinInfo(FlashBinInfo flashBinInfo) {

    }


}
