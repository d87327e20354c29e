/*
 * Delivers one value to onDataReceived: whichever comes first, a sendData call or the timeout
 * posted on the main handler at construction, which sends defaultData. The AtomicBoolean drops
 * every later send.
 */
package com.heytap.nearx.track.internal.common

import com.heytap.nearx.track.internal.extension.mainHandler
import com.heytap.nearx.track.internal.extension.runTask
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class TimeoutObserver<T>(
    val defaultData: T? = null,
    timeout: Long = 3000,
    private val isUiThread: Boolean = false
) : Runnable {
    private val sent = AtomicBoolean(false)

    init {
        mainHandler().postDelayed(this, timeout)
    }

    fun sendData(data: T?) {
        if (sent.compareAndSet(false, true)) {
            mainHandler().removeCallbacks(this)
            runTask(isUiThread) { onDataReceived(data) }
        }
    }

    override fun run() {
        sendData(defaultData)
    }

    abstract fun onDataReceived(data: T?)
}
