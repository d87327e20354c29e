/*
 * Runs as a start-only foreground service, since onBind returns null. onCreate logs and puts the
 * service in the foreground with a leaderboard notification. It then has
 * LeaderBoardBackgroundBusiness.checkRankShowNotification run with this service as context.
 * onDestroy takes the notification down with stopForeground(true).
 */
package com.lanmenix.link.location.sport.sportleaderboard

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.link.location.R
import com.lanmenix.link.location.utils.NotificationUtils

class ShowRankingDialogService : Service() {

    override fun onCreate() {
        super.onCreate()
        LogUtil.debugAndSave("onCreate", LogPath.sportDir)
        startForeground(
            90001,
            NotificationUtils.createNotification(
                this,
                getString(R.string.sport_leaderboard),
                ""
            )
        )
        LeaderBoardBackgroundBusiness.checkRankShowNotification(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        LogUtil.debugAndSave("onDestroy", LogPath.sportDir)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
