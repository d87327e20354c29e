/*
 * A process-wide LiveData holds the common RUS config bean. It is seeded from a multi-process
 * SharedPreferences cache when the object is first referenced. fetchCommonRusConfigFromServer
 * loads a new bean on a background coroutine, posts it, and writes it back as JSON so later
 * processes and restarts start from it. A failed fetch is logged and leaves both the current value
 * and the cache unchanged.
 */
package com.lanmenix.iot.common.rus

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.api.rus.RusApiHelper
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.rus.common.CommonRusBean
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private const val SP_KEY_COMMON_RUS_CONFIG = "SP_KEY_COMMON_RUS_CONFIG"

object CommonRusConfigLiveData : MutableLiveData<CommonRusBean?>() {

    init {
        // The object init runs once and sets value synchronously, so observers see the cached bean
        // before any server fetch finishes.
        val cache = MultiProcessSharedPreferences.getInstance(LibApp.getContext(), null).getString(SP_KEY_COMMON_RUS_CONFIG, "", false)
        val bean = GsonUtil.fromJson(cache, CommonRusBean::class.java)
        value = bean
    }

    fun fetchCommonRusConfigFromServer(context: Context) {
        // GlobalScope ties the fetch to no lifecycle, so it keeps running after the caller that
        // started it is gone.
        GlobalScope.launch(Dispatchers.Default) {
            val bean = try {
                RusApiHelper.fetchCommonRusConfig(context).await()
            } catch (e: Exception) {
                LogUtil.debugAndSave("fetchCommonRusConfigFromServer failed for " + e.message, LogPath.logDir)
                null
            }
            if (bean != null) {
                // postValue is used because this runs on Dispatchers.Default, and setValue must be
                // called on the main thread. The value is posted before it is cached.
                postValue(bean)
                MultiProcessSharedPreferences.getInstance(LibApp.getContext(), null).putString(SP_KEY_COMMON_RUS_CONFIG, GsonUtil.toJson(bean))
            }

        }
    }


}
