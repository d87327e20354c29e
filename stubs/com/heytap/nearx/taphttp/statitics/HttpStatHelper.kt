// Stand-in for com.heytap.nearx.taphttp.statitics.HttpStatHelper of the platform's network core
// (not in the tree, served by no registry): the statistics reporter. Logs each DNS server result.
package com.heytap.nearx.taphttp.statitics

import android.util.Log

class HttpStatHelper {
    fun reportDnsServerResult(
        success: Boolean, path: String, ip: String, region: String, networkType: String, country: String, message: String?
    ) {
        Log.d("HttpStatHelper", "dns server $path success=$success region=$region net=$networkType country=$country $message")
    }
}
