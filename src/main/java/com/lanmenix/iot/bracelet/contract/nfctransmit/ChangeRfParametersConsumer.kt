/*
 * Bridges a Boolean Consumer to a suspended coroutine, which is resumed with whatever Boolean the
 * consumer receives, exactly once.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import kotlin.Result
import androidx.core.util.Consumer
import kotlinx.coroutines.CancellableContinuation

class ChangeRfParametersConsumer(private val continuation: CancellableContinuation<Boolean>): Consumer<Boolean> {
    override fun accept(result: Boolean) {
        continuation.resumeWith(Result.success(result))
    }
}
