/*
 * Runs as a WorkManager task that logs which process it runs in, then asks
 * LeaderBoardBackgroundBusiness to check whether a rank notification should be shown.
 */
package com.lanmenix.link.location.sport.sportleaderboard

import android.content.Context
import android.os.Process
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.AppUtil

class RankBackupWorker(
        private val context: Context, workerParameters: WorkerParameters,
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        LogUtil.d("RankBackupWorker  " + AppUtil.getProcessNameByPid(context, Process.myPid()), LogPath.sportDir)
        // Runs synchronously on the background thread that WorkManager gives Worker.doWork, so
        // this check does not block the main thread.
        LeaderBoardBackgroundBusiness.checkRankShowNotification(context)
        // Success is returned once the check returns, so WorkManager does not retry this work.
        return Result.success()
    }
}
