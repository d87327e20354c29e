/*
 * Records track events as rows in a per-module database. Callers use the companion's track
 * methods, which pass a list to recordTracks. recordTracks holds the shared NearxTrackHelper lock
 * while it subscribes observers to the context's check and record streams. When the record
 * observer fires, the module config is loaded and each bean is mapped to a storage bean by its
 * event level, then the batch is inserted. The insert callback either clears overdue data, flushes
 * real-time data, or, outside the main process, sends the row count on through a content provider
 * update.
 */
package com.heytap.nearx.track.internal.record

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import com.heytap.nearx.track.NearxTrackHelper
import com.heytap.nearx.track.TrackContext
import com.heytap.nearx.track.internal.cloudctrl.EventLevel
import com.heytap.nearx.track.internal.common.OverdueDataHelper
import com.heytap.nearx.track.internal.common.TimeoutObserver
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper
import com.heytap.nearx.track.internal.extension.getLogger
import com.heytap.nearx.track.internal.extension.logTrack
import com.heytap.nearx.track.internal.storage.TrackDbManager
import com.heytap.nearx.track.internal.storage.data.ITrackMetaBean
import com.heytap.nearx.track.internal.storage.data.ModuleConfig
import com.heytap.nearx.track.internal.storage.data.TrackCoreAllNetBean
import com.heytap.nearx.track.internal.storage.data.TrackCoreWifiBean
import com.heytap.nearx.track.internal.storage.data.TrackNotCoreBean
import com.heytap.nearx.track.internal.storage.data.TrackRealTimeBean
import com.heytap.nearx.track.internal.storage.db.TrackProviderKey
import com.heytap.nearx.track.internal.upload.TrackUploadManager
import com.heytap.nearx.track.internal.utils.NetworkUtil
import com.heytap.nearx.track.internal.utils.PhoneMsgUtil
import com.heytap.nearx.track.internal.utils.ProcessUtil

/**
 * @Desc TrackEvent write db manager
 */
class TrackRecordManager private constructor() {

    companion object {
        /**
         * Built lazily on first use; the private constructor means this is the only instance.
         */
        private val instance: TrackRecordManager by lazy { TrackRecordManager() }

        fun track(trackContext: TrackContext, trackBean: TrackBean) {
            // A single bean is wrapped in a mutable list so both overloads share one recording
            // path.
            instance.recordTracks(trackContext, mutableListOf(trackBean))
        }

        fun track(trackContext: TrackContext, trackBeanList: MutableList<TrackBean>) {
            instance.recordTracks(trackContext, trackBeanList)
        }
    }

    /**
     * Read once, when the instance is built, so the GlobalConfigHelper context must be available
     * before the first track call.
     */
    private val contentResolver: ContentResolver = GlobalConfigHelper.getContext().contentResolver

    private fun recordTracks(traceContext: TrackContext, trackBeanList: MutableList<TrackBean>) {
        // The lock covers only registering the observers; when their callbacks run is decided by
        // the observables.
        synchronized(NearxTrackHelper.getLock()) {
            val moduleId = traceContext.moduleId

            traceContext.checkObservable.subscribe(object : TimeoutObserver<MutableList<TrackBean>?>(trackBeanList) {
                override fun onListTimeout(list: MutableList<TrackBean>?) {

                }
            })
            traceContext.recordObservable.subscribe(object : TimeoutObserver<MutableList<TrackBean>?>(trackBeanList) {
                // The list given here is what gets written, and it may differ from the list passed
                // to the observer's constructor.
                override fun onListTimeout(list: MutableList<TrackBean>?) {
                    val trackBeanList = list
                    // A null or empty list writes nothing and does not load the module config.
                    if (trackBeanList.isNullOrEmpty()) {
                        return
                    }
                    // Set while mapping and read later in the insert callback, so it applies to
                    // the whole batch.
                    var isContainRealtime = false

                    // The loaded ModuleConfig, which may be null, is passed as it to
                    // createMetaBean for every bean.
                    traceContext.loadModuleConfig {
                        try {
                            val trackMetaDataList =
                                    trackBeanList
                                        .map { trackBean ->
                                            val trackMetaBean =
                                                    createMetaBean(
                                                        trackBean, it, trackBean.eventLevel
                                                    )
                                            // One real-time bean flags the batch: three core beans
                                            // plus one real-time bean still trigger an immediate
                                            // flush.
                                            if (trackMetaBean is TrackRealTimeBean) {
                                                isContainRealtime = true
                                            }
                                            trackMetaBean
                                        }
                                        .toList()

                            "moduleId=[$moduleId], trackData=[${trackMetaDataList}], size=[${trackMetaDataList.size}]".logTrack(
                                TAG = "TrackRecord"
                            )

                            TrackDbManager.getInstance()
                                .getTrackDataDb(moduleId).insertTrackData(trackMetaDataList) { trackNum ->
                                    if (ProcessUtil.isMainProcess()) {
                                        // When shouldClearOverdueData returns true for this count,
                                        // overdue data is cleared instead and no real-time flush
                                        // happens for this batch.
                                        if (!traceContext.shouldClearOverdueData(
                                                trackNum
                                            )
                                        ) {
                                            if (isContainRealtime) { // 检测到实时数据
                                                "moduleId=[$moduleId], realTimeData, upload soon".logTrack(
                                                    TAG = "RealTimeDataReceiver"
                                                )
                                                // 实时数据，马上上传
                                                TrackUploadManager.flushModules(listOf(moduleId))
                                            }
                                        } else {
                                            // 入库成功后清理历史数据
                                            OverdueDataHelper.clearOverdueData()
                                            // Called only after clearOverdueData returns, so the
                                            // context is told once the cleanup step has run.
                                            traceContext.onOverdueDataCleared()
                                        }
                                    } else {
                                        // In any other process, the count and the real-time flag
                                        // go to the provider under this module's startUpload path.
                                        val contentValues = ContentValues()
                                        contentValues.put("TrackNum", trackNum)
                                        contentValues.put("isContainRealtime", isContainRealtime)
                                        updateRecord(
                                            "$moduleId",
                                            "startUpload",
                                            contentValues
                                        )
                                    }
                                }
                        } catch (e: Exception) {
                            // A failure in mapping or inserting is only logged at debug level, and
                            // nothing in this method retries the batch.
                            getLogger().d("TrackRecordManager", "$e")
                        }
                    }
                }
            })
        }
    }

    private fun createMetaBean(trackBean: TrackBean, moduleConfig: ModuleConfig?, eventLevel: EventLevel): ITrackMetaBean {
        // Each event level gets its own storage bean type, so the level decides which table-backed
        // bean the event is stored as.
        val metaBean: ITrackMetaBean = when (eventLevel) {
            EventLevel.REALTIME_DATA -> TrackRealTimeBean()
            EventLevel.CORE_DATA -> TrackCoreAllNetBean()
            EventLevel.SUB_CORE_DATA -> TrackCoreWifiBean()
            EventLevel.NO_CORE_DATA -> TrackNotCoreBean()
        }

        metaBean.eventType = trackBean.eventType
        metaBean.eventId = trackBean.eventId
        metaBean.eventTime = trackBean.eventTime
        // The count is widened to Long to match the storage bean's field.
        metaBean.eventCount = trackBean.eventCount.toLong()
        // The app version and network type are read when the event is recorded, not when it
        // happened.
        metaBean.appVersion =
                PhoneMsgUtil.getVersionCode().toString()
        metaBean.access = NetworkUtil.getNetworkType(GlobalConfigHelper.getContext())
        metaBean.sequenceId = trackBean.sequenceId
        // New rows start with no upload attempts.
        metaBean.uploadTryCount = 0L
        metaBean.sessionId = trackBean.sessionId
        metaBean.eventInfo = trackBean.eventInfo
        // A null config or a null eventProperty both give an empty string.
        metaBean.eventExtField = moduleConfig?.eventProperty ?: ""
        return metaBean
    }

    private fun updateRecord(moduleId: String, path: String, values: ContentValues) {
        // For moduleId 42 and path startUpload, this appends "/42/startUpload" to the provider
        // base URI.
        val contentUri = Uri.parse(TrackProviderKey.getDataProviderUri() + "/$moduleId/$path")
        // Selection and its arguments are null, so the provider acts on the path and the values
        // alone.
        contentResolver.update(contentUri, values, null, null)
    }

}
