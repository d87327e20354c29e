package com.lanmenix.iot.common.router.points

import android.content.Context

import androidx.core.util.Consumer

/**
 * Unlike the other routed services here, this does not extend IProvider.
 */
interface IPointsProvider {
    fun init(application: Context)

    /**
     * get current points
     */
    fun getPoints(): Int

    /**
     * fetch points from Server
     */
    fun fetchPoints(consumer: Consumer<String>)

    /**
     * @param event: Event Id of Page View or User clicked
     * @param extra: Extra message, sample:{"key":"value"}
     */
    fun reportPoints(event: String, throughZone: Boolean, extra: Any?)

    fun refreshPoints()
}
