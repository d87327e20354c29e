/*
 * Resumes a suspended APDU transmit with the response bytes, or with null on error.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import com.lanmenix.iot.common.callback.ICommonResultCallback
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class TransmitApduCallback(private val continuation: CancellableContinuation<ByteArray?>) :
    ICommonResultCallback<ByteArray> {
    override fun onResult(result: ByteArray?) {
        continuation.resume(result)
    }

    override fun onError(errCode: String?, errMsg: String?) {
        LogUtil.d("transmitAPDU error --> errCode: $errCode, errMsg: $errMsg", LogPath.nfcDir)
        // Errors resume with null rather than throwing, so only the log tells them apart from a
        // null result.
        continuation.resume(null)
    }
}
