/*
 * Gathers device, build, app and identity details into one singleton. Many fields are read once,
 * when the object is first touched. They come from Build, system properties and the application
 * held by GlobalConfigHelper, so that application must be set before any member is used. The brand
 * fields build on each other in declaration order: isBrandA, isBrandC and hasFeature come first,
 * and then resolvedBrand picks among them. Package-derived values and the app UUID are lazy, while
 * region, operator and the id getters query device info or system services on every access.
 */
package com.heytap.nearx.track.internal.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.UserManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.heytap.nearx.cloudconfig.device.SystemPropertyReflect
import com.heytap.nearx.track.internal.common.Constants.ThreeBrandBase64Code
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper
import com.heytap.nearx.track.internal.extension.logger
import com.heytap.nearx.track.internal.extension.toLogString
import com.heytap.nearx.track.internal.storage.SharePreHelper
import java.util.UUID
import java.util.regex.Pattern

object PhoneMsgUtil {

    private const val TAG = "PhoneMsgUtil"

    private val application = GlobalConfigHelper.application
    /**
     * Matches M or T twice, then up to ten letters or digits, with both ends anchored, so "MT6765"
     * matches but "MTK_X" fails on the underscore.
     */
    private val hardwarePattern = Pattern.compile("^[MT]{2}[a-zA-Z0-9]{0,10}$")

    val model: String = Build.MODEL.takeIf { it.isNotEmpty() }?.toUpperCase()
        ?: "0".also { logger.info(TAG, "No MODEL.") }

    /**
     * Unlike model and hardware, an empty BOARD falls back to an empty string rather than "0".
     */
    private val board: String = Build.BOARD.takeIf { it.isNotEmpty() }?.toUpperCase()
        ?: "".also { logger.info(TAG, "No BOARD.") }

    private val hardware: String = Build.HARDWARE.takeIf { it.isNotEmpty() }?.toUpperCase()
        ?: "0".also { logger.info(TAG, "No HARDWARE INFO.") }

    /**
     * Exactly "QCOM" gives 2, a pattern match gives 1, and anything else gives 0, including the
     * "0" fallback; for example, "MT6765" yields 1.
     */
    val hardwareType: Int =
        when {
            "QCOM" == hardware -> 2
            hardwarePattern.matcher(hardware).find() -> 1
            else -> 0
        }

    private val sdkVersion = Build.VERSION.SDK_INT

    // Null when the system property is absent; otherwise falls back to the release version.
    val osVersion: String? = run {
        var osVersion =
            SystemPropertyReflect.getString(ThreeBrandBase64Code.osVersionProperty) ?: return@run null
        // The property counts as unusable when it is empty or equals "0" in any case.
        if (TextUtils.isEmpty(osVersion) || "0".equals(osVersion, true)) {
            osVersion = if (Build.VERSION.RELEASE.isNotEmpty()) {
                Build.VERSION.RELEASE.toUpperCase()
            } else {
                logger.info(TAG, "No OS VERSION.")
                "0"
            }
        }
        osVersion
    }

    /**
     * Empty when the property is unset.
     */
    val displayId = SystemPropertyReflect.getString("ro.build.display.id", "")

    val release: String = Build.VERSION.RELEASE

    private val brand = Build.BRAND
    private val subBrand = SystemPropertyReflect.getString("ro.product.brand.sub", "")
    val isBrandA =
            !TextUtils.isEmpty(brand) && brand.equals(ThreeBrandBase64Code.brandA, true)

    /**
     * Because && binds tighter than ||, each side is its own empty-check-and-compare pair, so
     * either the sub-brand property or Build.BRAND matching brandC case-insensitively is enough.
     */
    val isBrandC =
            !TextUtils.isEmpty(subBrand) && subBrand.equals(ThreeBrandBase64Code.brandC, true)
                || !TextUtils.isEmpty(brand)
                && brand.equals(ThreeBrandBase64Code.brandC, true)

    /**
     * True outright when Build.BRAND equals brandB case-insensitively. Any other or empty brand
     * gives true only on API 24 or later with the brandB system feature present, and any throwable
     * from the package manager gives false.
     */
    val hasFeature = run {
        if (TextUtils.isEmpty(brand) || !brand.equals(
                ThreeBrandBase64Code.brandB,
                true
            )
        ) {
            return@run try {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && application.packageManager.hasSystemFeature(
                    ThreeBrandBase64Code.brandBFeature
                )
            } catch (t: Throwable) {
                logger.warn(TAG, "hasSystemFeature error = [${t.toLogString()}]")
                false
            }
        }
        true
    }

    /**
     * Precedence is hasFeature, then isBrandC, then isBrandA, so a device matching both brandC and
     * the brandB feature resolves to brandB; if none hold, the raw Build.BRAND is kept.
     */
    private val resolvedBrand: String = let {
        when {
            hasFeature -> ThreeBrandBase64Code.brandB
            isBrandC -> ThreeBrandBase64Code.brandC
            isBrandA -> ThreeBrandBase64Code.brandA
            else -> brand
        }
    }

    val brandName get() = resolvedBrand

    private val androidId =
        Settings.System.getString(application.contentResolver, Settings.System.ANDROID_ID)

    /**
     * On API 28 or later the long version code is converted with toInt, which keeps its low 32
     * bits; a missing package leaves 0.
     */
    val versionCode: Int by lazy {
        var version = 0
        try {
            val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
            version = if (Build.VERSION.SDK_INT >= 28) {
                packageInfo.longVersionCode.toInt()
            } else {
                packageInfo.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            logger.warn(TAG, e.toLogString())
        }
        version
    }

    val versionName: String? by lazy {
        // Starts as an empty string, so a missing package yields "" rather than null.
        var version: String? = ""
        try {
            version =
                application.packageManager.getPackageInfo(application.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            logger.warn(TAG, e.toLogString())
        }
        version
    }

    /**
     * Loads the application label through the package manager; NameNotFoundException leaves an
     * empty name.
     */
    val appName: String by lazy {
        var name = ""
        try {
            val packageManager = application.packageManager
            val packageInfo = packageManager.getPackageInfo(application.packageName, 0)
            name = packageInfo.applicationInfo.loadLabel(packageManager).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            logger.warn(TAG, e.toLogString())
            name = ""
        }
        name
    }

    /**
     * Read once at initialization, unlike the id getters below, which ask GlobalConfigHelper on
     * every access.
     */
    val localId = GlobalConfigHelper.getDeviceInfo()?.getLocalIdFromSD()

    /**
     * Created once, persisted under APP_UUID so later processes reuse it, and cached per process
     * by the lazy delegate; the !! holds because the null branch always assigns.
     */
    val appUuid: String by lazy {
        var uuid = SharePreHelper.instance.getString(APP_UUID, null)
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            SharePreHelper.instance.putString(APP_UUID, uuid)
        }
        uuid!!
    }

    private const val APP_UUID = "app_uuid"

    @SuppressLint("MissingPermission")
    fun getCarrierType(context: Context): Int {
        val operatorName = getOperatorName(context).toLowerCase()
        return when (operatorName) {
            "中国移动",
            "chinamobile",
            "cmcc",
            "china mobile" -> 0
            "中国电信", "china net", "chinanet" -> 2
            "中国联通", "chinaunicom", "china unicom" -> 1
            else -> 99
        }
    }

    @SuppressLint("MissingPermission")
    private fun getOperatorName(context: Context): String {
        var operation = ""
        try {
            if (context.packageManager.checkPermission(
                    Manifest.permission.READ_PHONE_STATE,
                    context.packageName
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                operation = telephonyManager?.networkOperatorName ?: ""
            }
        } catch (e: Exception) {
            logger.warn(TAG, e.toLogString())
        }
        return operation
    }

    /**
     * Uses the trimmed device-info region and falls back to the locale country code when device
     * info, its region, or the trimmed text is empty.
     */
    val region
        get() = (GlobalConfigHelper.getDeviceInfo()?.getRegion()?.trim().orEmpty()).let {
            if (it.isEmpty()) countryCode else it
        }

    /**
     * Returns TelephonyManager.networkOperator, the numeric operator code rather than the display
     * name used by getCarrierType. It uses the application context and as?, and catches any
     * Throwable, returning an empty string on failure.
     */
    val networkOperator: String
        @SuppressLint("MissingPermission")
        get() {
            var operation = ""
            try {
                if (application.packageManager.checkPermission(
                        Manifest.permission.READ_PHONE_STATE,
                        application.packageName
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val telephonyManager =
                        application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                    operation = telephonyManager?.networkOperator ?: ""
                }
            } catch (t: Throwable) {
                logger.warn(TAG, "operation obtain error=[${t.toLogString()}]")
            }
            return operation
        }

    /**
     * API 24 and later read the first entry of the configuration's locale list, while older
     * releases use the single locale; either may give an empty country.
     */
    private val countryCode: String
        get() =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    GlobalConfigHelper.application.resources.configuration.locales[0].country
                } else {
                    GlobalConfigHelper.application.resources.configuration.locale.country
                }

    /**
     * Serial number that UserManager assigns to the current process's user, as a decimal string.
     * It is empty when the service is missing or the call throws, and cached after the first read.
     */
    val multiDeviceSn: String by lazy {
        var multiDeviceSn = ""
        try {
            val manager = application.getSystemService(Context.USER_SERVICE) as? UserManager
            multiDeviceSn = (manager?.getSerialNumberForUser(android.os.Process.myUserHandle())
                ?.toString()
                ?: "")
        } catch (e: Exception) {
            logger.warn(TAG, e.toLogString())
        }
        multiDeviceSn
    }

    /**
     * Empty when the property is unset.
     */
    private val serialNumber: String = SystemPropertyReflect.getString("ro.serialno") ?: ""


    /**
     * These id getters are recomputed on every access and are null whenever GlobalConfigHelper has
     * no device info.
     */
    val clientId
        get() = GlobalConfigHelper.getDeviceInfo()?.getClientId()

    val ssoId
        get() = GlobalConfigHelper.getDeviceInfo()?.getSSOID()

    /**
     * Each open id getter fetches the open-id object afresh and is null if device info or the
     * open-id object is absent.
     */
    val openIdA: String?
        get() = GlobalConfigHelper.getDeviceInfo()?.getOpenId()?.idA()

    val openIdB: String?
        get() = GlobalConfigHelper.getDeviceInfo()?.getOpenId()?.idB()

    val openIdC: String?
        get() = GlobalConfigHelper.getDeviceInfo()?.getOpenId()?.idC()
}
