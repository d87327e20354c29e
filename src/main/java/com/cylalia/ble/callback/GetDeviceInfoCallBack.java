/*
 * Declares the listener interface for the band's answers to information queries, one method per
 * answer model. The models range from basic info and serial number through battery, time, function
 * table and live data to unsynced health and activity counts. Listeners sit in CallBackManager's
 * device-info list through registerGetDeviceInfoCallBack. No static dispatch helpers are declared
 * here, so code that delivers an answer must call dispatch on that list itself.
 */
package com.cylalia.ble.callback;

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
 * The band's answers to the app's information queries, one method a kind.
 */
public class GetDeviceInfoCallBack {

    public interface ICallBack {
        void onGetBasicInfo(BasicInfo data);

        void onGetSNInfo(SNInfo data);

        void onGetMacAddress(MacAddressInfo data);

        void onGetDeviceSummarySoftVersionInfo(DeviceSummarySoftVersionInfo data);

        void onGetDevInfo(DevInfo data);

        void onGetFlashBinInfo(FlashBinInfo data);

        void onGetBatteryInfo(BatteryInfo data);

        void onGetHIDInfo(HIDInfo data);

        void onGetTime(SystemTime data);

        void onGetCanDownloadLangInfo(CanDownLangInfo data);

        /**
         * The function-table answer is a SupportFunctionInfo, so when tracing this answer, search
         * by that model and not by the method name.
         */
        void onGetFunctionTable(SupportFunctionInfo data);

        void onGetNoticeCenterSwitchStatus(NoticeSwitchInfo data);

        void onGetLiveData(LiveData data);

        void onGetV3HealthDataNotSyncCount(V3HealthDataNotSyncCount data);

        void onGetActivityCount(ActivityDataCount data);
    }
}
