/*
 * Turns a Consumer callback for releasing a channel into a coroutine resume, handing the Boolean
 * or null to the suspended caller.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import androidx.core.util.Consumer

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class ReleaseChannelConsumer(
    private val continuation: CancellableContinuation<Boolean?>
) : Consumer<Boolean> {
    fun resumeWithResult(result: Boolean?) {
        continuation.resume(result)
    }

    override fun accept(t: Boolean?) {
        resumeWithResult(t)
    }

}
