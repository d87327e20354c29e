// Stand-in for the cloud config SDK's network receiver (its receiver package is not in the tree).
package com.oplus.nearx.cloudconfig.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.datasource.DirConfig

/** Checks for updates again when the network comes back, if the controller retries on network change. */
class NetStateReceiver private constructor(
    private val cloudConfig: CloudConfigCtrl,
    private val dirConfig: DirConfig
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (dirConfig.isRetryOnNetworkChange() && cloudConfig.isNetworkAvailable()) {
            cloudConfig.checkUpdate(false)
        }
    }

    companion object {
        @Suppress("DEPRECATION")
        fun register(context: Context, cloudConfig: CloudConfigCtrl, dirConfig: DirConfig) {
            context.registerReceiver(
                NetStateReceiver(cloudConfig, dirConfig),
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }
    }
}
