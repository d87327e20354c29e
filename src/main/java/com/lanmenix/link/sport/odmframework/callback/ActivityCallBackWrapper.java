/*
 * Listens to an activity-data sync. It logs start, stop, success and each record to logcat and to
 * the sync log file. Each record carrying a valid calendar date is saved against the currently
 * bound device's MAC. Stop, success and failure each unregister the instance from BLEManager, so a
 * later sync needs it registered again.
 */
package com.lanmenix.link.sport.odmframework.callback;

import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.ExchangeSDKBeanUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.callback.SyncCallBack;
import com.cylalia.ble.data.manage.database.HealthActivity;

/**
 * 描述: 同步活动数据接口
 */

public class ActivityCallBackWrapper implements SyncCallBack.IActivityCallBack {


    @Override
    public void onStart() {
        String log = "同步活动数据开始onStart";
        LogUtil.d(log);
        LogWriteUtil.writeUpSynSportLogInfotoFile(log);


    }

    @Override
    public void onStop() {
        String log = "同步活动数据onStop";
        LogUtil.d(log);
        LogWriteUtil.writeUpSynSportLogInfotoFile(log);
        BLEManager.unregisterSyncActivityCallBack(this);

    }

    @Override
    public void onSuccess() {
        String log = "同步活动数据onSuccess";
        LogUtil.d(log);
        LogWriteUtil.writeUpSynSportLogInfotoFile(log);
        BLEManager.unregisterSyncActivityCallBack(this);

    }

    @Override
    public void onGetActivityData(HealthActivity healthActivity) {

        String DeviceSendData = "同步活动数据onGetActivityData" + healthActivity;
        LogUtil.d(DeviceSendData);
        LogWriteUtil.writeUpSynSportLogInfotoFile(DeviceSendData);


        // Null records and records whose year, month and day fail DateUtil.isValidDate are still
        // logged above but are not saved.
        if ((healthActivity != null) && DateUtil.isValidDate(healthActivity.getYear(), healthActivity.getMonth(), healthActivity.getDay())) {
            ExchangeSDKBeanUtil.saveActivityData(healthActivity, BandUtil.getCurrentBindDeviceMac());
        }

    }

    @Override
    public void onFailed() {
        // Failure unregisters without writing a log line, unlike stop and success.
        BLEManager.unregisterSyncActivityCallBack(this);
    }


}
