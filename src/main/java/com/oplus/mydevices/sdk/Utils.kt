/*
 * Helpers for the device-card SDK: finding this app's card provider by its meta-data key, building
 * content URIs, turning cards to and from JSON with one shared Gson, and reading the panel app's
 * version code. Lookups that fail come back as null or -1 instead of throwing.
 */
package com.oplus.mydevices.sdk

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.net.Uri
import com.google.gson.GsonBuilder
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.utils.LogUtils

object Utils {
    private const val TAG = "Utils"
    private const val PANEL_PACKAGE = "com.heytap.mydevices"
    private const val PROVIDER_META = "oplus.devicecards.provider"

    /**
     * Lenient parsing accepts loosely formed JSON, and with HTML escaping off, characters such as
     * < and = stay literal in the stored text.
     */
    private val gson = GsonBuilder().setLenient().disableHtmlEscaping().create()

    /** This app's provider that serves its device cards (marked with PROVIDER_META), or null. */
    fun getProviderInfo(context: Context?): ProviderInfo? {
        if (context == null) return null
        return try {
            // GET_META_DATA is needed, or each provider's metaData is null and none would match;
            // the first matching provider wins.
            val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
            context.packageManager.getPackageInfo(context.packageName, flags).providers
                ?.firstOrNull { it.metaData?.containsKey(PROVIDER_META) == true }
        } catch (e: Exception) {
            LogUtils.w(TAG, "getProviderInfo error: ${e.message}")
            null
        }
    }

    fun buildUri(authority: String, path: String): Uri =
        Uri.Builder().scheme("content").authority(authority).appendPath(path).build()

    fun toJson(deviceInfo: DeviceInfo): String = gson.toJson(deviceInfo)

    /** The card in a JSON text; null when it is none. */
    fun toDeviceInfo(json: String?): DeviceInfo? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson(json, DeviceInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /** Version code of the OS "My Devices" app, -1 when it is not installed. */
    fun getMyDevicesVersionCode(): Long {
        // Before DeviceSdk.init there is no context, which reads the same as the panel app not
        // being installed.
        val context = DeviceSdk.getContext() ?: return -1L
        return try {
            context.packageManager.getPackageInfo(PANEL_PACKAGE, 0).longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            -1L
        }
    }
}
