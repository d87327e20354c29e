/*
 * Does no retrying: it keeps the controller only to log each failure, reset does nothing, and the
 * interval is a fixed 30000 ms.
 */
package com.oplus.nearx.cloudconfig.retry

import android.content.Context

import com.oplus.nearx.cloudconfig.CloudConfigCtrl

class DefaultRetryPolicy : IRetryPolicy {

    private var ctrl: CloudConfigCtrl? = null

    override fun initialize(ctrl: CloudConfigCtrl, context: Context, params: Map<String, String>) {
        this.ctrl = ctrl
    }

    override fun onRequestFailed(configId: String) {
        ctrl?.logger?.log(
            "DefaultRetryPolicyTAG", "request failed.....default policy catch")
    }

    override fun reset() {}

    override fun getRetryInterval(): Long {
        return 30000L
    }


}
