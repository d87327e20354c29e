// Stand-in for the cloud config SDK's device package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.device

import android.content.Context
import android.os.Build
import com.oplus.common.Logger
import java.util.Locale

/**
 * The conditions a config is published for, sent with every check-update request.
 */
data class MatchConditions(
    val regionCode: String,
    val androidVersion: String,
    val romVersion: String,
    val osVersion: String,
    val model: String,
    val brand: String,
    val networkType: String,
    val channelId: String,
    val packageName: String,
    val appVersionCode: Int,
    val sdkVersionCode: Int,
    val customParams: Map<String, String> = emptyMap()
) {
    val appVersion: Int get() = appVersionCode

    /**
     * The conditions as sent for one area: the area id joins the custom parameters.
     */
    fun forArea(areaId: Int): MatchConditions =
        copy(customParams = customParams + ("area_id" to areaId.toString()))

    fun toMap(): Map<String, String> = mapOf(
        "region_code" to regionCode,
        "android_version" to androidVersion,
        "rom_version" to romVersion,
        "os_version" to osVersion,
        "model" to model,
        "brand" to brand,
        "network_type" to networkType,
        "channel_id" to channelId,
        "package_name" to packageName,
        "app_version" to appVersionCode.toString(),
        "sdk_version" to sdkVersionCode.toString()
    ) + customParams
}

/**
 * Reads the device and app conditions once, when a CloudConfigCtrl is built.
 */
fun ApkBuildInfo.buildMatchConditions(context: Context, logger: Logger): MatchConditions {
    val packageName = context.packageName
    val versionCode = try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(packageName, 0).versionCode
    } catch (e: Exception) {
        logger.e("MatchConditions", "read version of $packageName failed: $e")
        0
    }
    val region = regionCode.ifEmpty { Locale.getDefault().country }.uppercase(Locale.ROOT)
    return MatchConditions(
        regionCode = region,
        androidVersion = Build.VERSION.RELEASE ?: "",
        romVersion = Build.DISPLAY ?: "",
        osVersion = Build.VERSION.INCREMENTAL ?: "",
        model = Build.MODEL ?: "",
        brand = Build.BRAND ?: "",
        networkType = DeviceInfo.networkType(context),
        channelId = channelId,
        packageName = packageName,
        appVersionCode = versionCode,
        sdkVersionCode = Build.VERSION.SDK_INT
    )
}
