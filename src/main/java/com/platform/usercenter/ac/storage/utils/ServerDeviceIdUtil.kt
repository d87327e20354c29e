package com.platform.usercenter.ac.storage.utils

import android.content.Context
import com.platform.usercenter.BaseApp
import java.net.URLEncoder

/** The device id that the server gave the account, kept in the app's preferences and sent URL-encoded. */
object ServerDeviceIdUtil {

    private const val PREFS = "ac_server_device_id"
    private const val KEY = "server_device_id"

    @JvmStatic
    fun saveDeviceId(context: Context, deviceId: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, deviceId).apply()
    }

    /** The saved id URL-encoded, or "" when none is saved. */
    @JvmStatic
    fun deviceIdByUrlEncode(): String {
        val saved = BaseApp.mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
        return if (saved.isNullOrEmpty()) "" else parseDeviceIdByUrlEncode(saved)
    }

    @JvmStatic
    fun parseDeviceIdByUrlEncode(deviceId: String): String {
        return URLEncoder.encode(deviceId, "UTF-8")
    }
}
