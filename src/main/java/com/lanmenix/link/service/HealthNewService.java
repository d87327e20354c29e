/*
 * Runs as a scheduled job that uses the local hour to decide whether to ask for a health data sync
 * and whether to start the altitude check.
 */
package com.lanmenix.link.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.Util;

import java.util.Calendar;

/**
 * 健康数据定时同步
 */
public class HealthNewService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 2 to 6 inclusive are skipped; at hour 1 or 7 the sync report is sent and event 109
        // is posted.
        if (hour < 2 || hour > 6) {
            Util.reportBackgroundSync("every_hour_after");
            LogUtil.debugAndSave( "随机事件 一小时内 判断十分钟内没同步过 去同步\n", LogPath.healthDir);
            EventBusHelper.post(109);
        }

        if (hour >= 11 && hour <= 13) {
            // Hours 11, 12 and 13 reach this call, and startHealthCheck still applies its own
            // watch, permission and weekly gates.
            HealthActionService.startHealthCheck(this, new Intent("HEALTH_CHECK_BLOODOXYGEN"));
        }

        // Returning false tells JobScheduler the work finished synchronously, so jobFinished is
        // never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
