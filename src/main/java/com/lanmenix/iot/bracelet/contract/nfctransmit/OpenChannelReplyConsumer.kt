/*
 * Bridges a Consumer callback to a suspended coroutine: the reply message, possibly null, resumes
 * the waiting continuation.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import androidx.core.util.Consumer

import com.lanmenix.iot.bracelet.contract.nfctransmit.bean.OpenChannelReplyMessage

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class OpenChannelReplyConsumer(
    private val continuation: CancellableContinuation<OpenChannelReplyMessage?>
) : Consumer<OpenChannelReplyMessage> {
    /**
     * A second call throws, because a continuation can resume only once, so each consumer must get
     * exactly one reply.
     */
    fun resumeWithMessage(result: OpenChannelReplyMessage?) {
        continuation.resume(result)
    }

    override fun accept(t: OpenChannelReplyMessage?) {
        resumeWithMessage(t)
    }

}
