/*
 * Reaches a shared content provider through ContentResolver.call instead of touching a database
 * directly. Each method wraps its arguments in a Bundle, names the provider-side operation with a
 * method string, and reads any reply from the returned Bundle. Entities travel as JSON text built
 * by AppConfig and AppIds. Every failure, including a missing provider, is caught and logged.
 * Writes then do nothing, and queries return null.
 */
package com.oplus.nearx.track.internal.storage.db.common.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.ext.getBundleLongArray
import com.oplus.nearx.track.internal.ext.getBundleString
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackCommonContract
import com.oplus.nearx.track.internal.utils.logger

class TrackCommonDaoProviderImpl(private val context: Context) : TrackCommonDao {
    companion object {
        const val TAG = "TrackCommonDaoRemoteProxy"

    }

    /**
     * The config is serialized to JSON text under KEY_APP_CONFIG, and the provider must handle the
     * "saveAppConfig" method name.
     */
    override fun saveAppConfig(appConfig: AppConfig) {
        try {
            val bundle = Bundle()
            bundle.putString(TrackCommonContract.AppConfig.KEY_APP_CONFIG, AppConfig.toJsonObject(appConfig).toString())
            context.contentResolver.call(TrackCommonContract.uri, "saveAppConfig", null, bundle)
        } catch (t: Throwable) {
            logger.d(
                TAG,
                "saveAppConfig: error=$t"

            )
        }
    }

    /**
     * Sends the same JSON payload as saveAppConfig, and only the method name differs. So the
     * provider decides which fields count as the custom head.
     */
    override fun saveCustomHead(appConfig: AppConfig) {
        try {
            val bundle = Bundle()
            bundle.putString(TrackCommonContract.AppConfig.KEY_APP_CONFIG, AppConfig.toJsonObject(appConfig).toString())
            context.contentResolver.call(TrackCommonContract.uri, "saveCustomHead", null, bundle)
        } catch (t: Throwable) {
            logger.d(
                TAG,
                "saveCustomHead: error=$t"
            )
        }
    }

    override fun queryAppConfig(id: Long): AppConfig? {
        return try {
            val bundle = Bundle()
            // The id goes under the literal key "appId", which is not one of the contract
            // constants, so the provider must read this exact key.
            bundle.putLong("appId", id)
            val call = context.contentResolver.call(TrackCommonContract.uri, "queryAppConfig", null, bundle)
            // A null reply Bundle or a missing string both lead to null, and fromJson runs only on
            // a present string.
            call?.getBundleString(TrackCommonContract.AppConfig.KEY_APP_CONFIG)?.run {
                AppConfig.fromJson(this)
            }
        } catch (t: Throwable) {
            logger.d(
                TAG,
                "queryAppConfig: error=$t"
            )
            null
        }
    }

    override fun saveAppIds(appIds: AppIds) {
        try {
            val bundle = Bundle()
            bundle.putString(TrackCommonContract.AppIds.KEY_APP_IDS, AppIds.toJsonObject(appIds).toString())
            context.contentResolver.call(TrackCommonContract.uri, "saveAppIds", null, bundle)
        } catch (t: Throwable) {
            logger.d(
                TAG,
                "saveAppIds: error=$t"
            )
        }
    }

    override fun queryAppIds(): Array<Long>? {
        return try {

            // No extras are sent, because the query takes no arguments.
            val call = context.contentResolver.call(TrackCommonContract.uri, "queryAppIds", null, null)
            // The provider's long array is boxed into Array<Long> to match the interface.
            call?.getBundleLongArray(TrackCommonContract.AppIds.KEY_APP_ID_ARRAY)?.toTypedArray()
        } catch (t: Throwable) {
            logger.d(
                TAG,
                "queryAppIds: error=$t"
            )
            null
        }
    }


}
