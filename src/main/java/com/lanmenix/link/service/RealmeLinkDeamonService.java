/*
 * Runs as a periodic job. Outside hours 2 to 6 it checks all device connections and uploads
 * third-party health data, and at any hour it may trigger the leaderboard ranking notification.
 * How that notification work is started depends on the Android version.
 */
package com.lanmenix.link.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.devices.DeviceManagerService;
import com.lanmenix.link.home.health.thirdhealthdata.GetThirdPartyDataProxy;
import com.lanmenix.link.location.sport.sportleaderboard.LeaderBoardBackgroundBusiness;
import com.lanmenix.link.location.sport.sportleaderboard.RankBackupWorker;
import com.lanmenix.link.location.sport.sportleaderboard.ShowRankingDialogService;

import java.util.Calendar;

public class RealmeLinkDeamonService extends JobService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogUtil.debugObjectAndSave(jobParameters,LogPath.logDir);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Example: at 01:30 (hour 1) or 07:00 (hour 7) both steps run; at 04:15 they are skipped.
        if (hour < 2 || hour > 6) {
            DeviceManagerService.checkAllDeviceConnections(this);
            GetThirdPartyDataProxy.upload(this);
        }
        LogUtil.debugAndSave( "start ShowRankingDialogService", LogPath.sportDir);
        if (LeaderBoardBackgroundBusiness.Companion.shouldShowRankNotification(RealmeLinkDeamonService.this)) {
            // Android 12 and later block most foreground-service starts from the background, so
            // there the work goes through WorkManager as a one-time request tagged
            // BACKUP_WORKER_TAG. Android 8 to 11 use startForegroundService because a plain
            // background startService fails there, and older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                OneTimeWorkRequest backupWorkRequest =
                        new OneTimeWorkRequest.Builder (RankBackupWorker.class)
                                .addTag ("BACKUP_WORKER_TAG")
                                .build ();
                WorkManager.getInstance (RealmeLinkDeamonService.this).enqueue (backupWorkRequest
                );
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //noinspection ConstantConditions
                startForegroundService(new Intent(this, ShowRankingDialogService.class));
            } else {
                //noinspection ConstantConditions
                startService(new Intent(this, ShowRankingDialogService.class));
            }
        }

        // Returning false marks the job done on return; the work started above goes on by itself.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }



    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


}
