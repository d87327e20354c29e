/*
 * Turns an ICommonResultCallback for the basic channel into a coroutine result. A success resumes
 * the waiting continuation with the reported string. An error is logged and resumes it with ""
 * instead of an exception, so the awaiting caller never sees a failure raised from here.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import kotlin.Result
import com.lanmenix.iot.common.callback.ICommonResultCallback
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import kotlinx.coroutines.CancellableContinuation

class BasicChannelCallback(private val continuation: CancellableContinuation<String?>): ICommonResultCallback<String> {
    override fun onResult(result: String?) {
        continuation.resumeWith(Result.success(result))
    }

    override fun onError(errCode: String?, errMsg: String?) {
        LogUtil.d("getBasic channel error --> errCode:${errCode}, errMsg: ${errMsg}", LogPath.PRODUCT_NFC)
        // Like any CancellableContinuation, this one may be resumed only once, so onResult and
        // onError must not both fire.
        continuation.resumeWith(Result.success(""))
    }
}
