/*
 * Runs a foreground service that loads the geofences passed in its start intent into a
 * FenceTrigger and starts locating. It keeps the checks going through a GeofenceTimer, a periodic
 * JobScheduler job with id 0, and EventBus messages that restart locating. onCreate must run
 * first: it builds the notification, enters the foreground, and creates the trigger, timer and
 * receiver that onStartCommand and onDestroy use. The notification title starts empty and is later
 * replaced by a scene name, fetched through SceneApiHelper using a fence-to-scene mapping stored
 * in SPUtils. ForeGroundReceiver calls updateForeground to drop or restore that notification.
 */
package com.lanmenix.link.location.gofence

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.api.scene.SceneApiHelper
import com.lanmenix.iot.common.domain.GeofenceInfoDomain
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.link.location.R

import org.greenrobot.eventbus.Subscribe

class GaodeGeofenceService : Service() {
    companion object {
        /**
         * Exposes the job period, which is 5 * 60 * 1000 = 300000 ms (five minutes).
         */
        fun getIntervalMillis(): Long {
            return intervalMillis
        }

        private var intervalMillis: Long = 5 * 60 * 1000//定时更新位置时间间隔
    }

    /**
     * All lateinit fields are assigned in onCreate, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timer: GeofenceTimer
    lateinit var fenceTrigger: FenceTrigger
    /**
     * buildNotification replaces this each time the title changes, and updateForeground always
     * posts whatever value it holds at that moment.
     */
    lateinit var notification: Notification

    lateinit var foreGroundReceiver: BroadcastReceiver

    override fun onBind(intent: Intent): IBinder {
        TODO("Return the communication channel to the service.")
    }

    override fun onCreate() {
        LogUtil.debugAndSave("onCreate高德地图围栏服务",LogPath.logDir)
        // The notification must be built before updateForeground(true), which reads the lateinit
        // notification and would throw if it were still unset.
        buildNotification("")
        updateForeground(true)
        fenceTrigger = FenceTrigger(this)
        timer = GeofenceTimer()
        // Registers handlerEventMsg, and onDestroy unregisters it so the destroyed service
        // receives no more messages.
        EventBusHelper.register(this)
        foreGroundReceiver = ForeGroundReceiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.lanmenix.iot.GaodeGeofenceService.Action")
        // The receiver lets other components toggle the foreground state, and onDestroy
        // unregisters it.
        AppUtil.registerReceiverCompat(this,foreGroundReceiver,intentFilter,false)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.debugAndSave("onStartCommand高德地图围栏服务",LogPath.logDir)

        // A null intent, as a sticky restart can deliver, or an intent without DomainList stops
        // the service without touching the trigger.
        val list = intent?.getParcelableArrayListExtra<GeofenceInfoDomain>("DomainList")
        if (list == null) {
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }

        LogUtil.debugAndSave("围栏个数=${list.size}",LogPath.logDir)
        // The fences are set before locating starts, so the first location check already uses the
        // new list.
        fenceTrigger.setFences(list)
        fenceTrigger.startLocating()
        LogUtil.debugAndSave("是场景围栏，个数：${list.size}",LogPath.logDir)

        timer.start()

        // periodic job that keeps the fence check running
        val builder = JobInfo.Builder(
            0,
            ComponentName(this, GeofenceJobService::class.java)
        )
        // Because the job id is fixed at 0, each schedule call replaces the previous job rather
        // than adding one, and onDestroy cancels that same id. setPersisted keeps the job across
        // reboots.
        builder.setPeriodic(intervalMillis)
        builder.setPersisted(true)

        val jobInfo: JobInfo = builder.build() as JobInfo
        val jobScheduler: JobScheduler =
            getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        val result: Int = jobScheduler.schedule(jobInfo)
        // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so any value of zero or less
        // counts as failure.
        if (result <= 0) {
            LogUtil.debugAndSave("fail to schedule",LogPath.logDir)
        }

        var tempName = ""

        // first fence that is not the home fence
        var tempSId = ""
        // Given the ids [homeFenceId, a, b], this picks a. If the list holds only homeFenceId,
        // tempSId stays empty and the scene-name lookup is skipped.
        for (item in list) {
            if (item.id != "homeFenceId") {
                tempSId = item.id
                break
            }
        }
        if (!TextUtils.isEmpty(tempSId)) {

            // The stored value is JSON for a map from fence id to scene id, read below with the
            // chosen fence id.
            val sceneGeofenceInfo = SPUtils.getString(LibApp.getContext(),
                "SCENE_GEOFENCE_MAPPING", "", true
            )
            if (TextUtils.isEmpty(sceneGeofenceInfo)) {
                LogUtil.debugCallerAndSave("onSceneGeofenceActon sceneGeofenceInfo empty, return",LogPath.logDir)
            }

            val geofenceInfoMap: Map<String, String>? =
                GsonUtil.jsonToMap(sceneGeofenceInfo)


            val sceneId = geofenceInfoMap?.get(tempSId)
            if (TextUtils.isEmpty(sceneId)) {
                LogUtil.debugCallerAndSave("onSceneGeofenceActon sceneId is empty, return",LogPath.logDir)
            } else {
                // The scene id goes to getScene as a Long, so the stored mapping value is expected
                // to be numeric.
                val observable = SceneApiHelper.getScene(sceneId!!.toLong())
                observable.subscribe(
                    {
                        LogUtil.debugCallerAndSave("onNext",LogPath.serverDir)
                        if (it.isSuccess) {
                            tempName = it.data.name
                            // The notification is rebuilt with the scene name, and startForeground
                            // is called again with the same id so the shown notification is
                            // replaced.
                            buildNotification(tempName)
                            updateForeground(true)
                        } else {
                            LogUtil.debugCallerAndSave("onNext:${it.message}",LogPath.serverDir)
                        }
                    }, {
                        LogUtil.debugCallerAndSave("onError:${it.message}",LogPath.serverDir)
                    }, { LogUtil.debugCallerAndSave("onComplete",LogPath.serverDir) })
            }
        }
        // Returns the base class's default start mode.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Only messages of type 216 act here, and each one re-runs locating on the current fences.
     * Messages of any other type are only logged.
     */
    @Subscribe
    fun handlerEventMsg(msg: BaseMessage<Any>) {
        LogUtil.debugAndSave("收到定时的EventBus消息",LogPath.logDir)
        when (msg.type) {
            216 -> fenceTrigger.startLocating()
        }
    }


    /**
     * Undoes the setup done by onCreate and onStartCommand.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        LogUtil.debugAndSave("onDestroy高德地图围栏服务",LogPath.logDir)
        fenceTrigger.release()
        timer.stop()
        (getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancel(0)
        unregisterReceiver(foreGroundReceiver)
    }


    /**
     * Passing true posts the current notification under id 1124, and repeated calls replace it.
     * Passing false removes the notification while the service itself keeps running.
     */
    fun updateForeground(isForeground: Boolean) {
        if (isForeground) startForeground(
            1124,
            notification
        ) else stopForeground(true)
    }

    /**
     * On Android O and later, the channel id is the package name. The channel is created once with
     * high importance, no badge, no lights, no vibration and secret lock-screen visibility.
     */
    private fun buildNotification(title: String?) {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var channel = manager.getNotificationChannel(this.packageName)
            if (channel == null) {
                channel = NotificationChannel(
                    packageName,
                    getString(com.lanmenix.iot.common.R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.setShowBadge(false)
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            } else if (channel.importance == NotificationManager.IMPORTANCE_HIGH) {
                channel.importance = NotificationManager.IMPORTANCE_HIGH
            }
            // Creating a channel that already exists does not reset the user's settings, so this
            // call is repeated on every rebuild.
            manager.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(this, channel.id)
        } else {
            // Before Android O, notifications need no channel.
            builder = NotificationCompat.Builder(this)
        }
        builder.apply {
            setAutoCancel(true)
            setShowWhen(true)
            setOnlyAlertOnce(true)
            setSmallIcon(com.lanmenix.iot.common.R.mipmap.ic_logo)
            setOngoing(false)
            setContentTitle(title)
            setContentText(getString(R.string.notify_geofence_is_run))
        }
        // Only builds and stores the notification, and nothing is shown until
        // updateForeground(true) runs.
        notification = builder.build()
    }


}
