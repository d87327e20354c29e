/*
 * Turns the provider's call() method into a one-way request channel for other processes. The
 * caller's extras hold a BgProcessRequestParams and an ICallback binder; call() returns at once,
 * and dispatchRequest later runs on a background thread. dispatchRequest uses ARouter and the
 * request's route path to find an IBgProcessDataHandler, then passes it the params, the callback
 * and a lambda that fires a change notification. Any failure goes back through deliverResult as
 * code 1 with a message.
 */
package com.lanmenix.iot.common.bgprocess.contentprovider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.lanmenix.iot.common.bgprocess.IBgProcessDataHandler
import com.lanmenix.iot.common.bgprocess.api.BgProcessRequestParams
import com.lanmenix.iot.common.bgprocess.api.BgProcessResult
import com.lanmenix.iot.common.bgprocess.api.ICallback
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.ThreadUtil

class BgProcessContentProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // ARouter must be ready before dispatchRequest resolves routes, and a provider's onCreate
        // runs before Application.onCreate in its process.
        ARouter.init(context!!.applicationContext as Application)
        return true
    }

    /**
     * The query, insert, update, delete and getType methods all return null or -1, so only call()
     * carries real work.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun call(
        method: String,
        arg: String?,
        extras: Bundle?
    ): Bundle? {
        LogUtil.debugAndSave("BgProcessContentProvider.call ---------------", LogPath.LOG_PATH)
        // The Bundle needs this class loader to unparcel BgProcessRequestParams. Null extras or a
        // missing "parcelable" entry throws here, before anything is queued.
        extras!!.classLoader = BgProcessRequestParams::class.java.classLoader
        val params = extras.getParcelable<BgProcessRequestParams>("parcelable")!!
        // asInterface returns null for a null binder, so callback may be null from here on, and
        // deliverResult allows for that.
        val callback = ICallback.Stub.asInterface(extras.getBinder("callback"))
        // Returns an empty Bundle at once, the sign that the request was taken, and does the
        // database work on an io thread; results go back through the callback binder, never
        // through the returned Bundle. Not on the computation pool: its callers may block
        // computation threads while they wait for this answer.
        ThreadUtil.runInBackground { dispatchRequest(params, this, callback) }
        return Bundle()
    }

    /**
     * Sends nothing when there is no callback or the caller's process has died. An exception from
     * onResult is logged and swallowed, so it never escapes the background task.
     */
    private fun deliverResult(callback: ICallback?, result: BgProcessResult) {
        val binder = callback?.asBinder()
        if (callback == null || binder == null || !binder.isBinderAlive) {
            return
        }
        try {
            callback.onResult(result)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.debugAndSave("handleCallbackResult onResult exception for ${e.message}", LogPath.BUG_PATH);
        }
    }

    companion object {
        /**
         * This runs off the provider instance, so the provider is passed in explicitly. A route
         * that resolves to nothing, or to an object that is not an IBgProcessDataHandler, yields
         * BgProcessResult(1, "unknown requestType <path>").
         */
        private fun dispatchRequest(
            params: BgProcessRequestParams,
            provider: BgProcessContentProvider,
            callback: ICallback?
        ) {
            try {
                val handler = ARouter.getInstance()
                    .build(params.handlerRoutePath).navigation()
                    as? IBgProcessDataHandler
                if (handler == null) {
                    provider.deliverResult(callback, BgProcessResult(1, "unknown requestType " + params.handlerRoutePath))
                    return
                }
                // On success nothing is delivered from here: the callback is passed on, and
                // answering is left to handleRequest.
                handler.handleRequest(provider.context!!, { notifyDataChanged(provider, params) }, params, callback)
            } catch (e: Exception) {
                // This also catches exceptions thrown inside handleRequest. The message sent back
                // may be null.
                provider.deliverResult(callback, BgProcessResult(1, e.message))
            }
        }

        private fun notifyDataChanged(provider: BgProcessContentProvider, params: BgProcessRequestParams) {
            provider.context?.contentResolver?.notifyChange(Uri.parse("content://${provider.context?.packageName}.bg_process/${params.dataPath}"), null)
        }
    }
}
