/*
 * Keeps per-key network statistics in a local database and merges each new sample into the stored
 * row for its key. updateHubbleEntity is the write path: inside one transaction it either inserts
 * a new row or deletes the stored row and writes it back with summed counters and widened max and
 * min times, then asks the check strategy whether to push. The strategy reads everything back
 * through getAllHubbleList and empties the table through clearAllHubbleData, so both sides work on
 * this DAO's database. Each database call is wrapped so that failures are logged and become empty
 * results or no-ops instead of being thrown. One instance is shared through obtain.
 */
package com.heytap.okhttp.extension.hubble

import android.content.Context
import com.heytap.baselib.database.DbConfig
import com.heytap.baselib.database.IDbTransactionCallback
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.TapDatabase
import com.heytap.baselib.database.param.QueryParam
import com.heytap.common.Logger
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatConfig
import com.heytap.okhttp.extension.hubble.weaknet.WeakNetDetectManager

/**
 * Hubble Dao For business
 * @param logger: the logger implement for log.
 */
class HubbleDao(val logger: Logger) {
    /**
     * Context, stat config and center are handed to the check strategy on each write, and context
     * is also what the database is opened with.
     */
    private var context: Context? = null
    private var httpStatConfig: HttpStatConfig? = null
    private var heyCenter: HeyCenter? = null
    /**
     * Built once, on first access, from context; if context is null at that moment the lazy result
     * is null and stays null, so every query returns empty and every write is skipped.
     */
    val database: TapDatabase? by lazy {
        context?.let {
            TapDatabase(
                    it,
                    DbConfig("hubble.db", 1, arrayOf<Class<*>>(HubbleEntity::class.java))
            )
        }
    }
    /**
     * Created with this DAO so it reads and clears the same table; its state, such as the last
     * check time, lives as long as this instance.
     */
    private val checkStrategy: IDaoCheckStrategy = HubbleDaoCheckStrategy(this)

    fun getHubbleEntityByKey(key: String): List<HubbleEntity> {
        return try {
            // The key is bound as a parameter, so quotes in it need no escaping on this path.
            val dbParam = QueryParam(false, null, "key = ?", arrayOf(key))
            // A missing database yields an empty list, the same result as a key with no rows.
            database?.query(dbParam, HubbleEntity::class.java) ?: emptyList()
        } catch (e: Exception) {
            logger.e("HubbleLog", "HubbleDao: getHubbleEntityByKey sqlite error")
            emptyList()
        }
    }

    fun getAllHubbleList(): List<HubbleEntity> {
        return try {
            val dbParam = QueryParam()
            database?.query(dbParam, HubbleEntity::class.java) ?: emptyList()
        } catch (e: Exception) {
            logger.e("HubbleLog", "HubbleDao: getAllHubbleList sqlite error")
            emptyList()
        }
    }

    fun clearAllHubbleData() {
        try {
            database?.doTransaction(object : IDbTransactionCallback {
                override fun onTransaction(db: ITapDatabase): Boolean {
                    // Errors from this delete are caught below and only logged, so callers cannot
                    // tell a failed clear from a successful one.
                    db.delete("", HubbleEntity::class.java)
                    return true
                }
            })
        } catch (e: java.lang.Exception) {
            logger.e("HubbleLog", "HubbleDao: dropAllHubbleData sqlite error")
        }
    }

    fun updateHubbleEntity(newEntity: HubbleEntity) {
        val weakNetDetectManager = WeakNetDetectManager.obtain(logger = logger)
        // Recording is skipped only when a detector exists and is disabled; if obtain returns
        // null, the update goes ahead.
        if (weakNetDetectManager != null && !weakNetDetectManager.isEnabled) {
            return
        }
        logger.debug("HubbleLog", "HubbleDao: updateHubbleEntity")
        try {
            val key = newEntity.key
            database?.doTransaction(object : IDbTransactionCallback {
                override fun onTransaction(db: ITapDatabase): Boolean {
                    // Reads through this DAO's own query path rather than through the db handed to
                    // the callback.
                    val list = getHubbleEntityByKey(key)
                    // First sample for this key is stored as it is.
                    if (list.isEmpty()) {
                        db.insert(listOf(newEntity), ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
                        checkStrategy.checkIfNeedPushData(context, heyCenter, httpStatConfig, logger)
                    } else {
                        // Merge the new counters into the stored entity, then replace the stored row.
                        db.delete("key = '${key.replace("'", "''")}'", HubbleEntity::class.java)
                        // Every row with this key is removed by the delete, but only the first one
                        // read is merged and written back, so the key ends up with a single row.
                        // Single quotes in the key are doubled so the key stays inside the SQL
                        // string literal.
                        val fromDb = list[0]
                        fromDb.dns_cnt = fromDb.dns_cnt + newEntity.dns_cnt
                        fromDb.dns_fail_cnt = fromDb.dns_fail_cnt + newEntity.dns_fail_cnt
                        fromDb.dns_suc_cnt = fromDb.dns_suc_cnt + newEntity.dns_suc_cnt
                        fromDb.dns_tm = fromDb.dns_tm + newEntity.dns_tm
                        // Max and min times are widened, not summed: stored max 120 with new 80
                        // keeps 120, and stored min 20 with new 15 gives 15.
                        if (fromDb.dns_max_tm < newEntity.dns_max_tm) {
                            fromDb.dns_max_tm = newEntity.dns_max_tm
                        }
                        if (fromDb.dns_min_tm > newEntity.dns_min_tm) {
                            fromDb.dns_min_tm = newEntity.dns_min_tm
                        }
                        fromDb.connect_cnt = fromDb.connect_cnt + newEntity.connect_cnt
                        fromDb.connect_fail_cnt = fromDb.connect_fail_cnt + newEntity.connect_fail_cnt
                        fromDb.connect_suc_cnt = fromDb.connect_suc_cnt + newEntity.connect_suc_cnt
                        fromDb.connect_session_cnt = fromDb.connect_session_cnt + newEntity.connect_session_cnt
                        fromDb.connect_tm = fromDb.connect_tm + newEntity.connect_tm
                        if (fromDb.connect_max_tm < newEntity.connect_max_tm) {
                            fromDb.connect_max_tm = newEntity.connect_max_tm
                        }
                        if (fromDb.connect_min_tm > newEntity.connect_min_tm) {
                            fromDb.connect_min_tm = newEntity.connect_min_tm
                        }
                        fromDb.connect_300ms_cnt = fromDb.connect_300ms_cnt + newEntity.connect_300ms_cnt
                        fromDb.connect_500ms_cnt = fromDb.connect_500ms_cnt + newEntity.connect_500ms_cnt
                        fromDb.connect_1s_cnt = fromDb.connect_1s_cnt + newEntity.connect_1s_cnt
                        fromDb.connect_3s_cnt = fromDb.connect_3s_cnt + newEntity.connect_3s_cnt
                        fromDb.header_cnt = fromDb.header_cnt + newEntity.header_cnt
                        fromDb.header_suc_cnt = fromDb.header_suc_cnt + newEntity.header_suc_cnt
                        fromDb.header_tm = fromDb.header_tm + newEntity.header_tm
                        fromDb.call_cnt = fromDb.call_cnt + newEntity.call_cnt
                        fromDb.call_suc_cnt = fromDb.call_suc_cnt + newEntity.call_suc_cnt
                        fromDb.call_tm = fromDb.call_tm + newEntity.call_tm
                        fromDb.call_300ms_cnt = fromDb.call_300ms_cnt + newEntity.call_300ms_cnt
                        fromDb.call_500ms_cnt = fromDb.call_500ms_cnt + newEntity.call_500ms_cnt
                        fromDb.call_1s_cnt = fromDb.call_1s_cnt + newEntity.call_1s_cnt
                        fromDb.call_3s_cnt = fromDb.call_3s_cnt + newEntity.call_3s_cnt
                        // Writes the merged row back; with the old row already deleted above, it
                        // replaces rather than duplicates it.
                        db.insert(listOf(fromDb), ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
                        // The push check runs from within this transaction callback after every
                        // write, so a push may read and clear the table during the update.
                        checkStrategy.checkIfNeedPushData(context, heyCenter, httpStatConfig, logger)
                    }
                    return true
                }
            })
        } catch (e: java.lang.Exception) {
            logger.e("HubbleLog", "HubbleDao: updateDnUnitSet sqlite error")
        }
    }

    companion object {
        @Volatile
        private var instance: HubbleDao? = null

        /**
         * Double-checked locking on the class with a volatile field yields one shared instance;
         * the logger passed on later calls is ignored, because the first caller's logger stays
         * with the instance.
         */
        fun obtain(logger: Logger): HubbleDao? {
            if (instance == null) {
                synchronized(HubbleDao::class.java) {
                    if (instance == null) {
                        instance = HubbleDao(logger)
                    }
                }
            }
            return instance
        }
    }
}
