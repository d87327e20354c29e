/*
 * Feeds the outcome of an ICommonResultCallback for NfcMifareCardBean into a suspended coroutine.
 * Any error, whatever its code, resumes with null, so callers cannot tell a failure from a null
 * result.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import com.lanmenix.iot.common.callback.ICommonResultCallback

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class OpenReaderModeCallback(
    private val continuation: CancellableContinuation<NfcMifareCardBean?>
) : ICommonResultCallback<NfcMifareCardBean> {
    override fun onResult(result: NfcMifareCardBean?) {
        continuation.resume(result)
    }

    override fun onError(errCode: String?, errMsg: String?) {
        //接口失败直接返回 null 不管什么原因
        continuation.resume(null)
    }

}
