/*
 * Implements BalanceEventDao by forwarding every operation to a ContentProvider through
 * ContentResolver.call on BalanceEventContract.getUri(), with the method name as a string
 * selector. Each request carries this instance's appId in a Bundle, plus the operation's
 * arguments. Queries read a string list back and parse each entry with BalanceUtils, while
 * removeBalance formats entities into strings. Every exception is caught and logged, so writes do
 * nothing on failure and queries return null.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.ext.safeGetStringArrayList
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.IBalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.interfaces.BalanceEventContract
import com.oplus.nearx.track.internal.utils.BalanceUtils
import com.oplus.nearx.track.internal.utils.logger

/**
 * appId is sent with every request so the provider can tell which app's balance rows are meant.
 */
internal class BalanceEventDaoProviderImpl(
    private val appId: Long ,
    private val context: Context
) :
    BalanceEventDao {

    /**
     * The returned Bundle is ignored. A failure is logged only as a warning, while the other
     * operations log errors.
     */
    override fun insertBalanceCreateCount(eventTime: Long, num: Long, uploadType: Int) {
        try {
            // The method string and the bundle keys must match what the provider reads. For
            // example, a call with (1000, 3, 1) sends appId, eventTime=1000, num=3 and
            // uploadType=1.
            context.contentResolver.call(BalanceEventContract.getUri(), "insertBalanceCreateCount", null, Bundle().apply {
                putLong("appId", appId)
                putLong("eventTime", eventTime)
                putLong("num", num)
                putInt("uploadType", uploadType)
            })
        } catch (throwable: Throwable) {
            logger.w(TAG, "appId=[$appId] insertBalanceCreateCount: error=$throwable")
        }
    }

    /**
     * Same request shape as the create count, but with the "insertBalanceUploadCount" selector.
     */
    override fun insertBalanceUploadCount(eventTime: Long, num: Long, uploadType: Int) {
        try {
            context.contentResolver.call(BalanceEventContract.getUri(), "insertBalanceUploadCount", null, Bundle().apply {
                putLong("appId", appId)
                putLong("eventTime", eventTime)
                putLong("num", num)
                putInt("uploadType", uploadType)
            })
        } catch (throwable: Throwable) {
            logger.e(TAG, "appId=[$appId] insertBalanceUploadCount: error=$throwable")
        }
    }

    /**
     * Returns null if the provider returns no Bundle, the key is absent or empty, or the call
     * throws. Otherwise it returns a list that can still be empty if no string parses.
     */
    override fun queryBalanceCompleteness(): List<BalanceCompleteness>? {
        try {
            val bundle = context.contentResolver.call(
                BalanceEventContract.getUri(),
                "queryBalanceCompleteness",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                })
            // The reply key is the method name with a "Data" suffix.
            val list = bundle?.safeGetStringArrayList("queryBalanceCompletenessData")
            if (list.isNullOrEmpty()) {
                return null
            }
            val result = ArrayList<BalanceCompleteness>()
            // Entries that fail to parse are dropped. With three strings where one yields null,
            // the result holds two entities.
            list.forEach {
                BalanceUtils.parseBalanceCompleteness(it)?.let { entity -> result.add(entity) }
            }
            return result
        } catch (throwable: Throwable) {
            logger.e(TAG, "appId=[$appId] queryBalanceCompleteness: error=$throwable")
        }
        return null
    }

    /**
     * The selector and reply key use the short form "queryBalanceRCompleteness", which differs
     * from this Kotlin method name and must match the provider.
     */
    override fun queryBalanceRealtimeCompleteness(): List<BalanceRealtimeCompleteness>? {
        try {
            val bundle = context.contentResolver.call(
                BalanceEventContract.getUri(),
                "queryBalanceRCompleteness",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                })
            val list = bundle?.safeGetStringArrayList("queryBalanceRCompletenessData")
            if (list.isNullOrEmpty()) {
                return null
            }
            val result = ArrayList<BalanceRealtimeCompleteness>()
            // Strings that do not parse as realtime records are skipped and do not cause an error.
            list.forEach {
                BalanceUtils.parseBalanceRealtimeCompleteness(it)?.let { entity -> result.add(entity) }
            }
            return result
        } catch (throwable: Throwable) {
            logger.e(TAG, "appId=[$appId] queryBalanceRCompleteness: error=$throwable")
        }
        return null
    }

    /**
     * Same null-or-parsed contract as the other queries, using the hash selector and its "Data"
     * key.
     */
    override fun queryBalanceHashCompleteness(): List<BalanceHashCompleteness>? {
        try {
            val bundle = context.contentResolver.call(
                BalanceEventContract.getUri(),
                "queryBalanceHashCompleteness",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                })
            val list = bundle?.safeGetStringArrayList("queryBalanceHashCompletenessData")
            if (list.isNullOrEmpty()) {
                return null
            }
            val result = ArrayList<BalanceHashCompleteness>()
            list.forEach {
                BalanceUtils.parseBalanceHashCompleteness(it)?.let { entity -> result.add(entity) }
            }
            return result
        } catch (throwable: Throwable) {
            logger.e(TAG, "appId=[$appId] queryBalanceHashCompleteness: error=$throwable")
        }
        return null
    }

    /**
     * A null or empty list returns before any provider call is made.
     */
    override fun removeBalance(balanceList: List<IBalanceCompleteness>?) {
        if (balanceList.isNullOrEmpty()) {
            return
        }
        try {
            val list = ArrayList<String>()
            // Every entity is formatted before the call, so a formatting exception means nothing
            // is sent.
            balanceList.forEach {
                list.add(BalanceUtils.formatBalanceCompleteness(it).toString())
            }
            context.contentResolver.call(BalanceEventContract.getUri(), "removeBalance", null, Bundle().apply {
                putLong("appId", appId)
                // Mixed IBalanceCompleteness subtypes travel together as one string list under
                // "balanceList".
                putStringArrayList("balanceList", list)
            })
        } catch (throwable: Throwable) {
            logger.e(TAG, "appId=[$appId] removeBalance: error=$throwable")
        }
    }

    /**
     * Only appId is sent. No cutoff time is passed from this side.
     */
    override fun cleanOverdueBalance() {
        try {
            context.contentResolver.call(BalanceEventContract.getUri(), "cleanOverdueBalance", null, Bundle().apply {
                putLong("appId", appId)
            })
        } catch (throwable: Throwable) {
            logger.e(TAG, "appId=[$appId] cleanOverdueBalance: error=$throwable")
        }
    }

    companion object {
        private const val TAG = "Track.BalanceEventDaoProviderImpl"
    }
}
