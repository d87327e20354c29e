/*
 * Routes background-process requests and data-change notifications through a content provider
 * whose authority is the app's package name plus ".bg_process". setContext must run before
 * getApi().request, getProcessName or registerDataObserver, because the lateinit context throws
 * until it is set. A request puts the params and the callback's binder into a Bundle and sends
 * them with ContentResolver.call. Observers are grouped by data path, and each path gets one
 * ContentObserver that fans each matching change out to every consumer registered for that path.
 */
package com.lanmenix.iot.common.bgprocess

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.util.Consumer
import com.lanmenix.iot.common.bgprocess.api.BgProcessRequestParams
import com.lanmenix.iot.common.bgprocess.api.BgProcessResult
import com.lanmenix.iot.common.bgprocess.api.IBgProcessServiceApi
import com.lanmenix.iot.common.bgprocess.api.ICallback
import com.lanmenix.iot.common.log.LogUtil

object BgProcessServiceApiHelper {

    private lateinit var mContext: Context
    private val proxy = BgProcessServiceApiProxy()

    fun setContext(context: Context) {
        mContext = context
    }

    fun getApi(): IBgProcessServiceApi {
        return proxy
    }

    /**
     * For the package "com.example" this gives "com.example:link.monitor".
     */
    fun getProcessName(): String {
        return "${mContext.packageName}:link.monitor"
    }

    fun registerDataObserver(dataPath: String, observer: Consumer<Unit>) {
        proxy.registerDataObserver(dataPath, observer)
    }

    private class BgProcessServiceApiProxy : IBgProcessServiceApi.Default() {

        /**
         * Consumers to notify, keyed by data path, in registration order.
         */
        private val observersByPath = mutableMapOf<String, MutableList<Consumer<Unit>>>()
        /**
         * At most one ContentObserver per data path, so the resolver is registered once for each
         * path.
         */
        private val contentObservers = mutableMapOf<String, ContentObserver>()
        /**
         * Reverse index; an observer appears here once, whichever path it first registered with.
         */
        private val pathByObserver = mutableMapOf<Consumer<Unit>, String>()

        override fun request(params: BgProcessRequestParams, callback: ICallback?) {
            val bundle = Bundle()
            bundle.putParcelable("parcelable", params)
            bundle.putBinder("callback", callback?.asBinder())
            // The provider acknowledges a request it takes with a Bundle and answers it later
            // through the callback. A request that reaches no provider (an unknown authority
            // throws, a gone provider gives null) is answered here with a failure, so that no
            // caller waits on the callback for ever.
            val taken = try {
                mContext.contentResolver.call(
                    Uri.parse("content://${mContext.packageName}.bg_process/${params.dataPath}"),
                    "",
                    "",
                    bundle
                )
            } catch (e: Exception) {
                LogUtil.saveDebug("BgProcessServiceApiProxy request exception : ${e.message}")
                null
            }
            if (taken == null) {
                // As on the provider's side, a callback that throws on the failure is only logged.
                try {
                    callback?.onResult(BgProcessResult(1, "no background process took ${params.dataPath}"))
                } catch (e: Exception) {
                    LogUtil.saveDebug("BgProcessServiceApiProxy request failure callback exception : ${e.message}")
                }
            }
        }

        fun registerDataObserver(dataPath: String, observer: Consumer<Unit>) {
            // A consumer already registered is ignored, even when it is given a different path, so
            // it never receives duplicate notifications.
            if (pathByObserver.containsKey(observer)) {
                return
            }
            pathByObserver[observer] = dataPath
            if (observersByPath.containsKey(dataPath)) {
                observersByPath[dataPath]
            } else {
                mutableListOf<Consumer<Unit>>().also {
                    observersByPath[dataPath] = it
                }
            }?.add(observer)
            // Later consumers on a known path only join the list; the existing ContentObserver
            // already reaches them through observersByPath.
            if (contentObservers.containsKey(dataPath)) {
                return
            }
            val contentUri = Uri.parse("content://${mContext.packageName}.bg_process/$dataPath")
            // The main-looper handler delivers onChange, and so every consumer call, on the main
            // thread.
            val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean, uri: Uri?) {
                    // Only a change whose URI path equals this path's URI path reaches the
                    // consumers.
                    if (!TextUtils.equals(uri?.path, contentUri.path)) {
                        return
                    }
                    observersByPath[dataPath]?.forEach {
                        it.accept(Unit)
                    }
                }
            }
            contentObservers[dataPath] = contentObserver
            // With notifyForDescendants false, changes to child URIs of this path are not
            // delivered.
            mContext.contentResolver.registerContentObserver(contentUri, false, contentObserver)
        }

    }

}
