/*
 * Exposes one lazily created account helper to Kotlin and Java callers through two functions and
 * two properties, all returning the same instance.
 */
@file:JvmName("IAccountHelperKt")

package com.lanmenix.iot.account

import com.lanmenix.iot.account.internal.BgProcessAccountHelper
import com.lanmenix.iot.account.internal.RealAccountHelper
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.utils.AppUtil

fun getAccountHelper(): IAccountHelper {
    return mAccountHelper
}

fun getHelperInstance(): IAccountHelper = mAccountHelper
/**
 * The JvmName is needed because the default getter name getHelperInstance would clash with the
 * function above on the JVM; accountHelper below avoids clashing with getAccountHelper the same
 * way.
 */
@get:JvmName("helperInstance") val helperInstance get() = mAccountHelper
@get:JvmName("accountHelperProperty") val accountHelper get() = mAccountHelper

var initialized = false
fun isInitialized() = initialized

// The main process gets the full helper; other processes only read stored account data
val mAccountHelper: IAccountHelper by lazy {
    // Runs once per process on first access, because lazy caches the result and by default
    // synchronises the first initialisation.
    if (AppUtil.isMainProcessByPid(LibApp.getApplication())) {
        RealAccountHelper()
    } else {
        BgProcessAccountHelper()
    }
}
