/*
 * Reports strategy events. track writes the event name and its key-value pairs to the debug log,
 * and packageName and versionCode are read lazily from the context.
 */
package com.heytap.ipswitcher

import android.content.Context
import com.heytap.common.Logger
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.StatisticCallback
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Description  上报结果处理类
 */
internal class StatHandler constructor(
    private val context: Context,
    private val appCode: Int = HttpStatHelper.APP_CODE,
    private val statisticCallback: StatisticCallback?,
    private val logger: Logger?,
    private val executor: Executor = Executors.newSingleThreadExecutor()
) {

    private val packageName: String by lazy { context.packageName }

    /**
     * Any failure while reading package info, such as the package not being found, gives a version
     * code of 0.
     */
    private val versionCode: Int by lazy {
        kotlin.runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionCode }
            .getOrElse { 0 }
    }

    fun getContext(): Context = context

    fun track(event: String, vararg keyValue: Pair<String, String>) {
        // The pairs become a map, so a repeated key keeps only its last value; for example "host"
        // to "a", "host" to "b" logs {host=b}.
        logger?.d("IPv6 StatHandler", "event $event,value ${keyValue.toMap()}")
    }
}
