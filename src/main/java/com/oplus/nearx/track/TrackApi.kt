package com.oplus.nearx.track

import android.content.Context
import com.heytap.baselib.database.DbConfig
import com.heytap.baselib.database.TapDatabase
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.record.BlackEventRuleService
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.remoteconfig.RemoteConfigManager
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDaoImpl
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDaoProviderImpl
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import com.oplus.nearx.track.internal.upload.TrackUploadManager
import com.oplus.nearx.track.internal.utils.ProcessUtil
import com.oplus.nearx.track.internal.utils.TrackEventUtils
import com.oplus.nearx.track.internal.utils.getLogger
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Entry of the track SDK for one app id: records events into the app id's event database and
 * hands them to its [TrackUploadManager], which uploads them in batches.
 * [init] (static config) must run once before any instance is used.
 */
class TrackApi private constructor(val appId: Long) {

    /** The app key and secret of the app id on the track server. */
    class Config private constructor(val appKey: String, val appSecret: String) {
        class Builder(private val appKey: String, private val appSecret: String) {
            fun build(): Config = Config(appKey, appSecret)
        }
    }

    /** Settings of the whole process: the region, debug logging and whether this is a test device. */
    class StaticConfig private constructor(val region: String, val debug: Boolean, val testDevice: Boolean, val collectCrash: Boolean) {
        class Builder(private val region: String) {
            private var debug = false
            private var testDevice = false
            private var collectCrash = false

            fun setDebug(debug: Boolean) = apply { this.debug = debug }

            fun setTestDevice(testDevice: Boolean) = apply { this.testDevice = testDevice }

            fun setCollectCrash(collectCrash: Boolean) = apply { this.collectCrash = collectCrash }

            fun build(): StaticConfig = StaticConfig(region, debug, testDevice, collectCrash)
        }
    }

    @Volatile
    private var config: Config? = null

    @Volatile
    var customClientId = ""
        private set

    private val remoteConfigManager = RemoteConfigManager(appId).apply { init(staticConfig?.testDevice ?: false) }

    private val databaseName = "track_event_$appId.db"

    /** The uploading process keeps events itself; other processes go through TrackEventProvider. */
    internal val trackEventDao: TrackEventDao by lazy {
        val context = GlobalConfigHelper.context
        if (!GlobalConfigHelper.enableUploadProcess) TrackEventDaoProviderImpl(appId, context)
        else TrackEventDaoImpl(appId, TapDatabase(context, DbConfig(databaseName, 1, arrayOf(
            TrackEventWifi::class.java, TrackEventAllNet::class.java, TrackEventHashWifi::class.java,
            TrackEventHashAllNet::class.java, TrackEventRealTime::class.java))), context.getDatabasePath(databaseName))
    }

    internal val uploadManager by lazy { TrackUploadManager(appId, trackEventDao, remoteConfigManager) }

    fun setConfig(config: Config) {
        this.config = config
        // The cloud config needs the context that the SDK's init keeps.
        if (staticConfig != null) remoteConfigManager.fetchConfig()
    }

    @Volatile
    private var userId: String? = null

    /** Sets the user id sent in each event's head. */
    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun getUserId(): String? = userId

    fun clearUserId() {
        userId = null
    }

    /** Sets the client id sent in each event's head. */
    fun setCustomClientId(customClientId: String) {
        this.customClientId = customClientId
    }

    fun getCustomClientIdOrNull(): String? = customClientId.ifEmpty { null }

    fun clearCustomClientId() {
        customClientId = ""
    }

    fun getMaxDatabaseSize(): Long = MAX_DATABASE_SIZE

    fun getRemoteConfigManager(): IRemoteConfig = remoteConfigManager

    /**
     * Records one event of [logTag] and [eventId] with its attributes, keeps it, then lets the
     * upload manager decide whether the stored events go now.
     */
    fun track(logTag: String, eventId: String, logMap: Map<String, String>) {
        if (staticConfig == null) {
            getLogger().w(TAG, "appId=[$appId] TrackApi is not initialised, event [$logTag/$eventId] dropped")
            return
        }
        val bean = BlackEventRuleService.filterTrackBean(
            TrackBean(event_group = logTag, event_id = eventId, event_info = JSONObject(logMap).toString()), appId) ?: return
        val event = TrackEventUtils.jsonToEvent(JSONObject()
            .put("data", eventData(bean).toString())
            .put("eventTime", bean.event_time)
            .put("netType", bean.event_net_type.value)
            .put("uploadType", bean.upload_type)
            .put("dataType", bean.data_type).toString()) ?: return
        GlobalConfigHelper.executor.execute {
            if (trackEventDao.insert(listOf(event)) > 0) {
                val count = trackEventDao.queryCount(bean.data_type, event.javaClass)
                uploadManager.flushChecked(count, bean.upload_type, bean.data_type)
            }
        }
    }

    private fun eventData(bean: TrackBean): JSONObject = JSONObject()
        .put("head", JSONObject()
            .put("\$app_id", appId)
            .put("\$app_key", config?.appKey ?: "")
            .put("\$client_id", customClientId)
            .put("\$user_id", userId ?: "")
            .put("\$region", staticConfig?.region ?: ""))
        .put("body", JSONObject()
            .put("\$event_group", bean.event_group)
            .put("\$event_id", bean.event_id)
            .put("\$event_time", bean.event_time)
            .put("\$event_info", JSONObject(bean.event_info)))

    companion object {
        private const val TAG = "TrackApi"

        /** The event database's limit; past it the oldest events are evicted. */
        private const val MAX_DATABASE_SIZE = 4_294_901_760L

        @Volatile
        private var staticConfig: StaticConfig? = null

        internal val instances = ConcurrentHashMap<Long, TrackApi>()

        /** Sets up the SDK for this process; later calls change nothing. */
        @JvmStatic
        fun init(context: Context, config: StaticConfig): Boolean {
            synchronized(this) {
                if (staticConfig != null) return false
                GlobalConfigHelper.context = context.applicationContext ?: context
                GlobalConfigHelper.region = config.region
                GlobalConfigHelper.debug = config.debug
                GlobalConfigHelper.enableUploadProcess = ProcessUtil.isMainProcess()
                staticConfig = config
            }
            return true
        }

        /** Lets events leave the device or keeps them all stored. */
        @JvmStatic
        fun enableNetRequest(enableNetRequest: Boolean) {
            GlobalConfigHelper.canUploadData = enableNetRequest
        }

        /** The instance of [appId], created on first use. */
        @JvmStatic
        fun getInstance(appId: Long): TrackApi = instances.getOrPut(appId) { TrackApi(appId) }

        @JvmStatic
        fun get(appId: Long): TrackApi = getInstance(appId)
    }
}
