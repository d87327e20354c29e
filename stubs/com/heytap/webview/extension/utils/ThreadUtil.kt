// Stand-in for com.heytap.webview.extension.utils.ThreadUtil of the web view extension SDK (no file
// of that package is in the tree, and no registry serves it): runs JS API work on the main thread
// or on a worker thread.
package com.heytap.webview.extension.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object ThreadUtil {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val worker = Executors.newCachedThreadPool()

    /** Runs the block on the main thread (uiThread) or a worker, at once when already on the right one. */
    fun execute(uiThread: Boolean, block: () -> Unit) {
        val onMain = Looper.myLooper() == Looper.getMainLooper()
        if (uiThread == onMain) {
            block()
        } else {
            post(uiThread, block)
        }
    }

    /** Queues the block on the main thread (uiThread) or a worker. */
    fun post(uiThread: Boolean, block: () -> Unit) {
        if (uiThread) {
            mainHandler.post { block() }
        } else {
            worker.execute { block() }
        }
    }
}
