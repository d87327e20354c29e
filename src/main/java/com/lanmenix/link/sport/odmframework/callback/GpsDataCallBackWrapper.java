/*
 * Listens to a GPS sync and logs each track record with its points as JSON, to logcat and to the
 * sync log file. A record is saved against the currently bound device's MAC only if it has a valid
 * date and at least one point. Each save runs on a new thread, so saves may finish after onFinish
 * and in any order. Finish and failure unregister the instance from BLEManager.
 */
package com.lanmenix.link.sport.odmframework.callback;

import com.google.gson.Gson;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.link.sport.odmframework.util.ExchangeSDKBeanUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.gps.callback.GpsCallBack;
import com.cylalia.ble.gps.database.HealthGps;
import com.cylalia.ble.gps.database.HealthGpsItem;

import java.util.List;

public class GpsDataCallBackWrapper implements GpsCallBack.ISyncGpsDataCallBack {

    /**
     * One Gson instance, created in the constructor and reused to serialise every record and point
     * list this listener logs.
     */
    Gson gson;

    public GpsDataCallBackWrapper() {
        gson = new Gson();
    }


    @Override
    public void onStart() {
        String log = "同步GPS数据开始onStart";
        LogUtil.d(log);
        LogWriteUtil.writeUpSynLogInfotoFile(log);

    }


    @Override
    public void onProgress(int i) {
        String log = "同步GPS数据中....onProgress:" + i;
        LogUtil.d(log);
        LogWriteUtil.writeUpSynLogInfotoFile(log);

    }

    @Override
    public void onFinish() {
        LogWriteUtil.writeUpSynLogInfotoFile("onGetGpsData == onFinish");
        BLEManager.unregisterSyncGpsDataCallBack(this);

    }

    @Override
    public void onFailed() {
        LogWriteUtil.writeUpSynLogInfotoFile("onGetGpsData == onFailed");
        BLEManager.unregisterSyncGpsDataCallBack(this);
    }

    @Override
    public void onGetGpsData(final HealthGps healthGps, final List<HealthGpsItem> list, final boolean b) {
        // Builds one log line. For example, a null record with a null list gives
        // "onGetGpsData:null,null", and a non-null record gives its JSON, a newline, then the
        // point label and the points' JSON.
        String log = "";

        if (healthGps != null) {
            String sportMode = gson.toJson(healthGps);
            log = "onGetGpsData:" + sportMode + "\n";
        } else {
            log = "onGetGpsData:" + "null" + ",";
        }

        if (list != null) {
            String healthGpsItem = gson.toJson(list);
            log += " 轨迹点：" + healthGpsItem;
        } else {
            log += "null";
        }

        LogUtil.d(log);
        LogWriteUtil.writeUpSynLogInfotoFile(log);


        // An empty point list is skipped just like a null one, so a record without track points is
        // logged but never saved.
        if ((healthGps != null && list != null && list.size() > 0)
                && DateUtil.isValidDate(healthGps.getYear(), healthGps.getMonth(), healthGps.getDay())) {

            // The save runs off the callback thread. healthGps and list are final so the Runnable
            // can capture them, and the bound MAC is read only when the thread runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ExchangeSDKBeanUtil.saveGpsActivityData(healthGps, list, BandUtil.getCurrentBindDeviceMac());
                }
            }).start();
        }
    }
}
