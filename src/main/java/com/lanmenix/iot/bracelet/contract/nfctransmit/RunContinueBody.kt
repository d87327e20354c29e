/*
 * Runs a suspending block in the current scope, logging before it starts and after it returns.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.runContinueBody(continuation: suspend CoroutineScope.() -> Unit) {
    LogUtil.d("AbstractBaseNfcTransmit.start run continuation ", LogPath.nfcDir)
    continuation()
    // Not reached when the block throws.
    LogUtil.d("AbstractBaseNfcTransmit.run continuation finish", LogPath.nfcDir)
}
