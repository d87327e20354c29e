package com.platform.usercenter.trace.rumtime

import com.platform.usercenter.tools.log.UCLogUtil

/** Hands the account module's trace events (maps built by the *Trace classes) to the log. */
class AutoTrace private constructor() {

    fun upload(event: Map<String, String>?) {
        if (!event.isNullOrEmpty()) {
            UCLogUtil.i(TAG, event.toString())
        }
    }

    companion object {
        private const val TAG = "AutoTrace"
        private val INSTANCE = AutoTrace()

        @JvmStatic
        fun get(): AutoTrace = INSTANCE
    }
}
