/*
 * Connects crash collection to tracking through three steps that init runs in order. First it
 * registers an adapter that turns each recorded ExceptionEntity into a preset app_crash event on
 * that entity's module. Next it gives the default TrackApi instance a catch-all exception process
 * if that instance has none. Last it sets a process on the TrackExceptionCollector for the global
 * context, and this process keeps only throwables whose formatted stack trace mentions this
 * library's package.
 */
package com.oplus.nearx.track.internal.autoevent

import com.oplus.nearx.track.ExceptionAdapter
import com.oplus.nearx.track.IExceptionProcess
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.TrackExceptionCollector
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.db.ExceptionEntity
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.TrackParseUtil
import com.oplus.nearx.track.internal.utils.formatStackTrace
import com.oplus.nearx.track.internal.utils.getLogger
import com.oplus.nearx.visulization_assist.TrackSerializable
import org.json.JSONObject

/**
 * @Description: 注册崩溃采集的异常处理
 */
internal object StatExceptionHandler {
    fun init() {
        ExceptionAdapter.registerExceptionProcess(object : ExceptionAdapter() {
            override fun recordException(entity: ExceptionEntity): Boolean {
                // The crash event is sent through the TrackApi obtained for the entity's moduleId.
                // The exception fields are parsed into a fresh JSONObject, which becomes the event
                // body.
                TrackApi.obtain(entity.moduleId)
                    .apply {
                        val jsonObject = JSONObject()
                        TrackParseUtil.parseException(entity, jsonObject)
                        track(
                            "\$preset_event",
                            "\$app_crash",
                            jsonObject
                        )
                    }

                getLogger().debug("TrackCrash", "recordException----->${entity.exception}")
                return true
            }
        })

        TrackApi.obtain().apply {
            // An existing process is left in place, so one set earlier wins over this default. The
            // default reports the app version code and accepts every thread and throwable.
            if (this?.getExceptionProcess() == null) {
                this?.setExceptionProcess(object : IExceptionProcess {
                    override fun getVersion(): String {
                        return PhoneMsgUtil.getAppVersionCode().toString()
                    }

                    override fun filter(thread: Thread?, e: Throwable?): Boolean {
                        /**
                         * 默认全处理
                         */
                        return true
                    }

                    override fun getExtraData(): TrackSerializable? {
                        return null
                    }
                })
            }

        }

        TrackExceptionCollector.getInstance(GlobalConfigHelper.context
            , 30388L)
            .setExceptionProcess(object : IExceptionProcess {
                override fun getVersion(): String {
                    return "3.4.9.3"
                }

                override fun filter(t: Thread, e: Throwable): Boolean {
                    // Crashes from other code are filtered out, so this collector records only
                    // throwables whose stack trace text contains the library's package name.
                    return formatStackTrace(e).contains("com.oplus.nearx.track")
                }

                override fun getExtraData(): TrackSerializable? {
                    return null
                }

            })

    }
}
