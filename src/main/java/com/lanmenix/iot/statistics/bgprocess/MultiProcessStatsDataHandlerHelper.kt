/*
 * Handles statistics requests forwarded to a background process. Each request names a target,
 * STATS_INSTANCE_LINK or STATS_INSTANCE_STORE, which maps to the matching InternalStatisticsHelper
 * singleton. It also carries an operator code that selects the action to run on that instance. The
 * handler keeps the last switch value in statsOpen, signals switch changes through dataChange, and
 * returns the stored value through the callback when queried.
 */
package com.lanmenix.iot.statistics.bgprocess

import android.app.Application
import android.content.Context
import android.os.RemoteException
import androidx.core.util.Consumer
import com.lanmenix.iot.common.bgprocess.IBgProcessDataHandler
import com.lanmenix.iot.common.bgprocess.api.BgProcessRequestParams
import com.lanmenix.iot.common.bgprocess.api.BgProcessResult
import com.lanmenix.iot.common.bgprocess.api.ICallback
import com.lanmenix.iot.statistics.IStatisticsApi
import com.lanmenix.iot.statistics.StatisticsConfig
import com.lanmenix.iot.statistics.internal.StatisticsProxyHelper

class MultiProcessStatsDataHandlerHelper : IBgProcessDataHandler {

    companion object {}

    /**
     * Holds the last value received through operator 3 and starts false; it is shared by both
     * named instances because it lives in this handler.
     */
    private var statsOpen = false

    override fun init(context: Context) {}

    @Throws(RemoteException::class)
    override fun handleRequest(
        context: Context,
        dataChange: Consumer<Unit>,
        params: BgProcessRequestParams,
        callback: ICallback?
    ) {
        // Assumes the payload is a StatsRequestParam; any other type throws ClassCastException
        // before dispatch.
        val statsRequestParam = params.params as StatisticsProxyHelper.StatsRequestParam
        var statsInstance: IStatisticsApi? = null
        when (statsRequestParam.name) {
            "STATS_INSTANCE_LINK" -> {
                statsInstance = InternalStatisticsHelper.getInstance()
            }
            "STATS_INSTANCE_STORE" -> {
                statsInstance = InternalStatisticsHelper.getStoreInstance()
            }
            else -> {}
        }
        // An unrecognized name stops here, so no operator is handled for it, not even the query.
        statsInstance ?: return
        val intent = statsRequestParam.operator
        // Codes: 1 init, 2 region, 3 enable switch, 4 event, 5 query switch; any other code is
        // ignored.
        when (intent) {
            1 -> {
                val param = statsRequestParam.param as StatisticsProxyHelper.StatsInitParam
                val config = param.config
                // The application is filled in from the receiving process's context before init.
                config.application = context.applicationContext as Application
                statsInstance.init(config)
            }
            2 -> {
                val param = statsRequestParam.param as StatisticsProxyHelper.StatsChangeRegionParam
                statsInstance.setRegion(param.region)
            }
            3 -> {
                val param = statsRequestParam.param as StatisticsProxyHelper.StatsSwitchParam
                // The value is stored before forwarding so that operator 5 can report it;
                // dataChange then signals the change.
                this.statsOpen = param.isOpen
                statsInstance.setEnabled(this.statsOpen)
                dataChange.accept(Unit)
            }
            4 -> {
                val param = statsRequestParam.param as StatisticsProxyHelper.StatsEventParam
                statsInstance.onEvent(param.group, param.eventName, param.params)
            }
            5 -> {
                // For example, after an operator 3 request with isOpen true this reports true, and
                // before any such request it reports false; a null callback receives nothing.
                callback?.onResult(
                    BgProcessResult(
                        data = StatisticsProxyHelper.StatsSwitchParam(statsOpen)
                    )
                )
            }
            else -> {}
        }
    }
}
