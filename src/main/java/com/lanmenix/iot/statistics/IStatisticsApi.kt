/*
 * Defines the statistics reporting contract: set up from a StatisticsConfig, adjust region and the
 * global switch, then report events by group and name with optional Bundle params. trackEvent,
 * report and logEvent default to onEvent, so an implementation supplies onEvent plus the two
 * deprecated ungrouped forms.
 */
package com.lanmenix.iot.statistics

import android.os.Bundle

interface IStatisticsApi {

    /**
     * 初始化统计模块
     */
    fun init(config: StatisticsConfig)

    /**
     * 设置统计区域
     */
    fun setRegion(region: String?)

    /**
     * 设置是否可用（用来设置全局参数开关）
     */
    fun setEnabled(switchStatisticsStatus: Boolean)

    /**
     * 上报分组事件
     */
    fun onEvent(group: String?, eventName: String?, params: Bundle? = null)

    /** Other names callers use for onEvent. */
    fun trackEvent(group: String?, eventName: String?, params: Bundle?) = onEvent(group, eventName, params)

    fun report(group: String?, eventName: String?, params: Bundle?) = onEvent(group, eventName, params)

    fun logEvent(group: String?, eventName: String?, params: Bundle?) = onEvent(group, eventName, params)

    /**
     * The deprecated forms take no group argument.
     */
    @Deprecated("use onEvent(group: String, eventName: String, params: Bundle?)")
    fun onEventLegacy(eventName: String?, params: Bundle?)

    @Deprecated("use onEvent(group: String, eventName: String, params: Bundle?)")
    fun onEventCompat(eventName: String?, params: Bundle?)
}
