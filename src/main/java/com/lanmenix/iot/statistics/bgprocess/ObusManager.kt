package com.lanmenix.iot.statistics.bgprocess

import android.os.Bundle
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogService
import com.lanmenix.iot.statistics.StatisticsConfig

/**
 * The event recorder of the background process. An event is kept only while statistics are on
 * and after init; it is written, with its region, to the statistics log folder (one line per
 * event: prefix, region, group, name and parameters).
 */
internal class ObusManager {

    @Volatile
    private var config: StatisticsConfig? = null

    @Volatile
    private var region: String = ""

    @Volatile
    private var enabled: Boolean = true

    /** A region set before init stays. */
    fun init(config: StatisticsConfig) {
        if (region.isEmpty()) {
            region = config.region
        }
        this.config = config
    }

    fun setRegion(region: String?) {
        this.region = region.orEmpty()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun onEvent(group: String, eventName: String, params: Bundle?) {
        val current = config ?: return
        if (!enabled) return
        val values = params?.keySet()?.sorted()?.joinToString(",") { "$it=${params.get(it)}" }.orEmpty()
        LogService.save(LogPath.statisticsDir, "event", "${current.logPrefix}|$region|$group|$eventName|$values")
    }
}
