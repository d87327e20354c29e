/*
 * Routes track uploads for one appId either to in-process queues and upload tasks or, when the
 * current process may not upload, through ContentResolver.call on TrackEventContract.uri.
 * uploadTrackBean and flushChecked hand beans and counts to Worker (hash and timing) or
 * RealtimeWorker (realtime). flush and flushAll build one TrackUploadTask per upload type and
 * network type, each reading events through trackEventDao. GlobalConfigHelper.enableUploadProcess
 * is read on every call, so one instance can switch between the local and the remote route at
 * runtime.
 */
package com.oplus.nearx.track.internal.upload

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackEventContract
import com.oplus.nearx.track.internal.upload.worker.RealtimeWorker
import com.oplus.nearx.track.internal.upload.worker.Worker
import com.oplus.nearx.track.internal.utils.NetworkUtil
import com.oplus.nearx.track.internal.utils.ProcessUtil
import com.oplus.nearx.track.internal.utils.getLogger

internal class TrackUploadManager(
        private val appId: Long,
        private val trackEventDao: TrackEventDao,
        private val remoteConfigManager: IRemoteConfig
) : ITrackUpload {

    /**
     * Queue for beans that are not realtime and for hash/timing flush scheduling; it is handed
     * this manager at construction.
     */
    private val worker = Worker(appId, this)

    /**
     * Realtime counterpart of worker; flush paths nudge it through sendRealtimeUpload before
     * running their own tasks.
     */
    private val realtimeWorker = RealtimeWorker(appId, this)

    /**
     * Captured once at construction and used only for the ContentResolver calls; the network
     * checks read GlobalConfigHelper.context afresh.
     */
    private val context: Context = GlobalConfigHelper.context

    /**
     * Each branch compares count with a threshold from remoteConfigManager: for HASH with version
     * (version 10: count 12 sends now, count 3 goes to sendHashUploadDelayed with updateTime). Any
     * type other than REALTIME or HASH takes the timing branch, which uses configVersion and appId
     * the same way. Unlike flush, an unknown type is never rejected here.
     */
    override fun flushChecked(count: Int, uploadType: Int, dataType: Int) {
        getLogger().d(
            TAG,
            "appId=[${appId}] flushChecked count=${count}, uploadType=${uploadType}, dataType=${dataType}, enableUploadProcess=${GlobalConfigHelper.enableUploadProcess}"
        )
        if (enableUploadProcess()) {
            if (uploadType == UploadType.REALTIME.value()) {
                realtimeWorker.sendRealtimeUpload(dataType)
            } else if (uploadType == UploadType.HASH.value()) {
                if (count >= remoteConfigManager.version) {
                    worker.sendHashUpload(dataType)
                } else {
                    worker.sendHashUploadDelayed(remoteConfigManager.updateTime, dataType)
                }
            } else {
                if (count >= remoteConfigManager.configVersion) {
                    worker.sendTimingUpload(dataType)
                } else {
                    worker.sendTimingUploadDelayed(remoteConfigManager.appId, dataType)
                }
            }
        } else {
            // In a process that may not upload, the same count and types are forwarded unchanged
            // for the other process to run this check.
            flushCheckRemote(appId, count, uploadType, dataType)
        }

    }

    /**
     * The bean's own upload_type picks the queue: REALTIME goes to realtimeWorker, every other
     * value goes to worker.
     */
    override fun uploadTrackBean(trackBean: TrackBean) {
        if (enableUploadProcess()) {
            if (trackBean.upload_type == UploadType.REALTIME.value()) {
                realtimeWorker.enqueue(trackBean)
            } else {
                worker.enqueue(trackBean)
            }
        } else {
            flushWithTrackBeanRemote(appId, trackBean)
        }
    }

    /**
     * The bean travels as the string form of TrackBean.serialize under key "trackBean", next to
     * "appId"; the method name "flushWithTrackBean" selects the handler.
     */
    private fun flushWithTrackBeanRemote(appId: Long, bean: TrackBean) {
        getLogger().d(
            TAG,
            "appId=[${appId}] flushWithTrackBeanRemote trackBean=${bean} enableUploadProcess=${GlobalConfigHelper.enableUploadProcess}"
        )
        runCatching {
            context.contentResolver.call(
                TrackEventContract.uri,
                "flushWithTrackBean",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                    putString("trackBean", TrackBean.serialize(bean).toString())
                }
            )
        }.onFailure {
            getLogger().e(TAG, "appId=[${appId}] trackBean=[${bean}] flushWithTrackBeanRemote: error=${it}")
        }
    }

    /**
     * Sends one bean at once with its own task and skips both queues and the enableUploadProcess
     * gate; only isCanUpload is checked. An unknown data_type passes empty domain strings to the
     * task.
     */
    override fun uploadWithTrackBean(trackBean: TrackBean) {
        getLogger().d(
                TAG,
                "appId=[${appId}] trackBean=[$trackBean] uploadWithTrackBean isMainProcess=${ProcessUtil.isMainProcess()}, enableUploadProcess =${GlobalConfigHelper.enableUploadProcess}"
        )
        if (!isCanUpload()) return
        val dataType = trackBean.data_type
        TrackUploadWithTrackBeanTask(
                appId,
                TrackUploadHelper.resolveRemoteConfig(dataType, remoteConfigManager),
                TrackUploadHelper.getGlobalConfig(dataType), trackBean, remoteConfigManager
        ).execute()
    }

    /**
     * 通过 ContentProvider 交由主进程执行 flushCheck
     */
    fun flushCheckRemote(appId: Long, count: Int, uploadType: Int, dataType: Int) {
        getLogger().d(TAG, "appId=[${appId}] flushCheckRemote count=${count}, uploadType=${uploadType}, dataType=${dataType} enableUploadProcess=${GlobalConfigHelper.enableUploadProcess}")
        // The count is sent under key "num", not "count"; failures are logged at debug level and
        // swallowed.
        runCatching {
            context.contentResolver.call(
                TrackEventContract.uri, "flushCheck", null,
                Bundle().apply {
                    putLong("appId", appId)
                    putInt("num", count)
                    putInt("uploadType", uploadType)
                    putInt("dataType", dataType)
                })
        }.onFailure {
            getLogger().d(TAG, "appId=[${appId}] dataType=[${dataType}] flushCheckRemote: error=${it}")
        }
    }

    /**
     * Carries only appId, with no upload or data type, so it asks for a flush in general;
     * isUploadAllowed calls it.
     */
    fun flushRemote(appId: Long) {
        getLogger().d(TAG, "appId=[${appId}] flushRemote")
        runCatching {
            context.contentResolver.call(TrackEventContract.uri, "flush",
                    null,
                    Bundle().apply {
                        putLong("appId", appId)
                    }
            )
        }.onFailure {
            getLogger().d(TAG, "appId=[${appId}] flushRemote: error=${it}")
        }
    }


    /**
     * The order of the gates matters: with no permission or network, isCanUpload returns first, so
     * nothing is forwarded. Example: in a non-upload process with network, flush(HASH, BIZ) calls
     * flushRemote and returns.
     */
    override fun flush(uploadType: Int, dataType: Int) {
        getLogger().d(TAG, "appId=[${appId}] dataType=[${dataType}] flush isMainProcess=${ProcessUtil.isMainProcess()}, enableUploadProcess =${GlobalConfigHelper.enableUploadProcess}, uploadType=${uploadType}")
        if (!isCanUpload()) return
        if (!isUploadAllowed()) return
        // REALTIME runs only its own task. HASH and TIMING first nudge realtimeWorker, then run
        // the all-net task, plus the wifi task.
        if (uploadType == UploadType.REALTIME.value()) {
            uploadRealtime(dataType)
        } else if (uploadType == UploadType.HASH.value()) {
            realtimeWorker.sendRealtimeUpload(dataType)
            uploadHashAllNet(dataType)
            // Wifi is checked at the time of the flush, so wifi-only events wait until a flush
            // runs while wifi is connected.
            if (NetworkUtil.isWifiConnected(GlobalConfigHelper.context)) {
                uploadHashWifi(dataType)
            }
        } else if (uploadType == UploadType.TIMING.value()) {
            realtimeWorker.sendRealtimeUpload(dataType)
            uploadTimingAllNet(dataType)
            if (NetworkUtil.isWifiConnected(GlobalConfigHelper.context)) {
                uploadTimingWifi(dataType)
            }
        } else {
            getLogger().w(TAG, "uploadType=[${uploadType}] is error")
        }
    }

    /**
     * The gates run once, then both data types are flushed, BIZ before TECH.
     */
    override fun flushAll() {
        getLogger().d(TAG, "appId=[${appId}] flushAll isMainProcess=${ProcessUtil.isMainProcess()}, enableUploadProcess =${GlobalConfigHelper.enableUploadProcess}")
        if (!isCanUpload()) return
        if (!isUploadAllowed()) return
        flushByDataType(DataType.BIZ.value())
        flushByDataType(DataType.TECH.value())
    }

    /**
     * Covers every upload type for one data type. Realtime goes through realtimeWorker here, not
     * through uploadRealtime, then timing and hash run on all networks, and on wifi as well when
     * it is connected.
     */
    private fun flushByDataType(dataType: Int) {
        realtimeWorker.sendRealtimeUpload(dataType)
        uploadTimingAllNet(dataType)
        uploadHashAllNet(dataType)
        if (NetworkUtil.isWifiConnected(GlobalConfigHelper.context)) {
            uploadTimingWifi(dataType)
            uploadHashWifi(dataType)
        }


    }

    /**
     * Only the hash/timing worker is asked to flush; realtimeWorker is not touched.
     */
    override fun stop() {
        worker.requestFlush()
    }

    /**
     * Each of these helpers builds a fresh TrackUploadTask and executes it; they differ only in
     * upload type and network type.
     */
    private fun uploadTimingAllNet(dataType: Int) {
        TrackUploadTask(
                appId, UploadType.TIMING.value(), dataType, EventNetType.NET_TYPE_ALL_NET, trackEventDao, remoteConfigManager
        ).execute()
    }

    private fun uploadTimingWifi(dataType: Int) {
        TrackUploadTask(
                appId, UploadType.TIMING.value(), dataType, EventNetType.NET_TYPE_WIFI, trackEventDao, remoteConfigManager
        ).execute()
    }

    /**
     * Realtime has no wifi variant, so it always uses the all-net type.
     */
    private fun uploadRealtime(dataType: Int) {
        TrackUploadTask(
                appId, UploadType.REALTIME.value(), dataType, EventNetType.NET_TYPE_ALL_NET, trackEventDao, remoteConfigManager
        ).execute()
    }

    private fun uploadHashAllNet(dataType: Int) {
        TrackUploadTask(
                appId, UploadType.HASH.value(), dataType, EventNetType.NET_TYPE_ALL_NET, trackEventDao, remoteConfigManager
        ).execute()
    }

    private fun uploadHashWifi(dataType: Int) {
        TrackUploadTask(
                appId,
                UploadType.HASH.value(),
                dataType,
                EventNetType.NET_TYPE_WIFI,
                trackEventDao,
                remoteConfigManager
        ).execute()
    }


    /**
     * Both the global permission flag and a connected default network are needed; only a refusal
     * is logged, under its own tag.
     */
    private fun isCanUpload(): Boolean {
        val enable = GlobalConfigHelper.canUploadData && NetworkUtil.isDefaultNetConnected(GlobalConfigHelper.context)
        if (!enable) getLogger().d("UploadTaskStart", "appId=[${appId}], flush isCanUpload:$enable")
        return enable
    }

    /**
     * Not a pure check: on refusal it has already forwarded a flush to the other process, so
     * callers must return at once on false.
     */
    private fun isUploadAllowed(): Boolean {
        if (!enableUploadProcess()) {
            getLogger().d(TAG, "appId=[${appId}] not allow upload in this process, it will be execute in main process")
            flushRemote(appId)
            return false
        }
        return true
    }

    /**
     * Read live on each call, so a change to the global flag takes effect for the next request.
     */
    private fun enableUploadProcess() = GlobalConfigHelper.enableUploadProcess

    companion object {
        private val TAG = "TrackUploadManager"
    }
}
