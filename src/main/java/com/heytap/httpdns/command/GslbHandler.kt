package com.heytap.httpdns.command

import android.net.Uri
import com.heytap.common.util.currentTimeMillis
import com.heytap.httpdns.HttpDnsCore

/**
 * The server's traffic commands: each request carries the times of the last command (TAP-GSLB);
 * a TAP-GSLB response header is a command for the request's host, remembered with its time.
 */
class GslbHandler(private val core: HttpDnsCore) {

    fun getHeaders(host: String): Map<String, String> = mapOf("TAP-GSLB" to core.deviceResource.getGslbInfo(host))

    fun handleCommand(uri: Uri, command: String) {
        val host = uri.host ?: return
        val now = currentTimeMillis()
        val editor = core.deviceResource.prefs.edit()
            .putLong(gslbTimeKey, now)
            .putLong(hostGslbTimeKeyPrefix + host, now)
        when (command) {
            COMMAND_REFRESH_DNS -> core.refreshDnUnitSet(host, false)
            COMMAND_REFRESH_WHITE_LIST -> core.refreshWhiteList(true, false)
            COMMAND_FORCE_LOCAL_DNS -> editor.putBoolean("gslb_force_local_dns_$host", true)
            COMMAND_HTTP_DNS -> editor.putBoolean("gslb_force_local_dns_$host", false)
        }
        editor.apply()
    }

    companion object {
        const val gslbTimeKey = "gslb_time"
        const val hostGslbTimeKeyPrefix = "gslb_time_"
        const val COMMAND_REFRESH_DNS = "refresh_dns"
        const val COMMAND_REFRESH_WHITE_LIST = "refresh_white_list"
        const val COMMAND_FORCE_LOCAL_DNS = "force_local_dns"
        const val COMMAND_HTTP_DNS = "http_dns"
    }
}
