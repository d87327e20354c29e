/*
 * Runs a two-step user data export as a started service. Each start re-registers with EventBus and
 * asks the server to export data in the app language; on success it fetches the export file's URL.
 * A finished export posts the URL as event 128 and saves it with the fetch time before the service
 * stops. Every failure or unfinished status stops the service at once, and binding is not
 * supported.
 */
package com.lanmenix.link.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.link.api.userdata.UserDataApiHelper;
import com.lanmenix.link.bean.ExportPathBean;
import com.lanmenix.link.util.LanguageUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExportService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service can only be used through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // EventBus.register throws if this object is already registered, so unregistering first
        // lets repeated starts of the running service register again without error.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        // Each start launches a new request chain, so two starts in a row run two exports.
        requestExportData();
        return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
    }

    private void requestExportData() {
        UserDataApiHelper.exportUserData(LanguageUtil.getLanguage(this)).subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(String s) {
               // The response body is not read; any success moves straight on to the URL request.
               handleExportSuccess(s);

            }

            public void handleExportSuccess(String s) {
                LogUtil.debugAndSave("exportData success， start getPath", LogPath.logDir);
                requestExportPath();

            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtil.debugAndSave("exportData fail, stop services：" + msg, LogPath.logDir);
                stopExportService(false);
            }
        });
    }

    private void requestExportPath() {
        UserDataApiHelper.getFileUrl().subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(String s) {
                handleExportPath(s);
            }

            public void handleExportPath(String json) {
                LogUtil.debugAndSave("getExportPath success", LogPath.logDir);
                Gson gson = new Gson();
                ExportPathBean exportPathBean = gson.fromJson(json, ExportPathBean.class);
                // Only status "2" posts event 128 with the URL, stores it and stops the
                // service. Other statuses and a null parse result stop the service at once.
                if (exportPathBean != null && "2".equals(exportPathBean.getStatus())) {
                    //导出成功
                    //把url回传给页面，通知页面
                    EventBusHelper.post(128, exportPathBean.getFileUrl());

                    //保存获取到的下载链接及获取时间
                    SPUtils.put(getApplicationContext(), "export_data_url", exportPathBean.getFileUrl());
                    // The time is stored in milliseconds since the epoch, taken from the device
                    // clock.
                    SPUtils.put(getApplicationContext(), "export_data_time", new Date().getTime());
                    stopExportService(true);
                } else {
                    stopExportService(false);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtil.debugAndSave("getExportPath fail, stop services:" + msg, LogPath.logDir);
                stopExportService(false);
            }
        });
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void stopExportService(boolean needDelay) {
        LogUtil.debugAndSave("ExportService stop Service", LogPath.logDir);
        if (needDelay) {
            // On success the service stays alive for 2000 ms and then stops on the main thread;
            // failures call stopSelf at once.
            ThreadUtil.runOnMainThreadDelayed(this::finishService, 2000);
        } else {
            stopSelf();
        }

    }

    private void finishService() {
        stopSelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(BaseMessage baseMessage) {

    }
}
