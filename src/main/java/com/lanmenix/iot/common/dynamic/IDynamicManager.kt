package com.lanmenix.iot.common.dynamic

import android.content.Context

interface IDynamicManager {
    /**
     * attach and installWithListener default to doing nothing, so implementers only have to supply
     * initialize, install and release.
     */
    fun attach(context: Context) {}
    fun initialize(context: Context)
    fun install(featureNames: List<String>)
    fun installWithListener(featureNames: List<String>, listener: FeatureInstallListener?) {}
    fun release(context: Context)
    /** Told of a configuration change of an activity; does nothing by default. */
    fun onConfigChanged(context: Context) {}
}
