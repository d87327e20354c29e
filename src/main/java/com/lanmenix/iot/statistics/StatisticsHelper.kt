/*
 * Gives global access to two StatisticsProxyHelper instances, a main one and a store one. Each is
 * created once, on first use, under a synchronized lazy, and the two differ only in the string
 * passed in. setRegion and setEnabled apply to both, main first. Events reach only the instance
 * the caller picks.
 */
package com.lanmenix.iot.statistics

import com.lanmenix.iot.common.bgprocess.BgProcessServiceApiHelper
import com.lanmenix.iot.statistics.internal.StatisticsProxyHelper

class StatisticsHelper {
    companion object {

        //埋点
        private val instanceLazy: Lazy<StatisticsProxyHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            StatisticsProxyHelper("STATS_INSTANCE_LINK")
        }

        private val storeInstanceLazy: Lazy<StatisticsProxyHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            StatisticsProxyHelper("STATS_INSTANCE_STORE")
        }

        @JvmStatic
        fun getInstance() : IStatisticsApi {
            return instanceLazy.value
        }

        /** The same instance as getInstance(); most callers reach it by this name. */
        @JvmStatic
        val api: IStatisticsApi
            get() = instanceLazy.value

        fun getStoreInstance(): IStatisticsApi {
            return storeInstanceLazy.value
        }

        @JvmStatic
        fun setRegion(region: String) {
            // Calling this creates both instances if they do not exist yet.
            getInstance().setRegion(region)
            getStoreInstance().setRegion(region)
        }

        @JvmStatic
        fun setEnabled(switchStatisticsStatus: Boolean) {
            getInstance().setEnabled(switchStatisticsStatus)
            getStoreInstance().setEnabled(switchStatisticsStatus)
        }

        @JvmStatic
        fun getProcessName(): String {
            // Delegates to BgProcessServiceApiHelper.
            return BgProcessServiceApiHelper.getProcessName()
        }

    }
}
