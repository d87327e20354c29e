/*
 * Handles uncaught coroutine exceptions in NFC transmit work by logging the full stack trace and
 * then calling onRunFinished on the owning transmit.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import android.util.Log

import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

internal class TransmitExceptionHandler(private val abstractBaseNfcTransmit: AbstractBaseNfcTransmit) :
    AbstractCoroutineContextElement(key = CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtil.d("AbstractBaseNfcTransmit.runException --> " + Log.getStackTraceString(exception), LogPath.nfcDir)
        abstractBaseNfcTransmit.onRunFinished()
    }

}
