/*
 * Sets up the statistics library and adds common fields to the Bundle that its interceptor
 * receives. The companion's init applies the user-experience switch and region check first, then
 * builds the single instance only in the process that StatisticsHelper names. The constructor
 * registers for event bus messages, initializes the library and starts the timer task. putExtras
 * adds the login status, a tracking id, a platform tag and a cached device summary. The summary is
 * rebuilt only while deviceInfoUpdate is set, which is true at start and is set again by every
 * t_device change.
 */
package com.lanmenix.link.feature.statistics

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import com.lanmenix.iot.common.db.data.DataBaseChangeMessage
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.security.Sha256
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.statistics.StatisticsConfig
import com.lanmenix.iot.statistics.StatisticsHelper
import com.lanmenix.link.LinkApplication
import com.lanmenix.link.cache.CacheHelper
import com.lanmenix.link.config.isCn
import com.lanmenix.link.devices.modles.ProductList
import com.lanmenix.link.init.APKEnvConfig
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StatisticsInitWrapper {

    /**
     * Holds the login state that trackingId was last computed for, so getTrackingId can tell when
     * the state has changed.
     */
    private var lastLoginState = false
    private var trackingId: String? = null
    private var deviceId: String? = null
    /**设备信息，缓存下来作为统计信息、如果更新则重新缓存*/
    private var deviceInfoJson: String = ""
    /**
     * Marked volatile because refreshDeviceInfo reads it outside the lock, while an ASYNC event
     * thread writes it.
     */
    @Volatile
    private var deviceInfoUpdate: Boolean = true

    /**
     * Private, so only the companion's init creates an instance; the event bus subscription is set
     * up before the library is initialized.
     */
    private constructor(application: Application) {
        registerEventBus()
        setUpStatistics(application)
    }

    private fun setUpStatistics(application: Application) {
        // With no stored region, reporting is switched off, but init and the timer task still run.
        if (!hasLocalRegion(application)) {
            StatisticsHelper.setEnabled(false)
        }
        StatisticsHelper.getInstance().init(buildConfig(application))
        StatisticsTimerTaskHelper.runClockTaskSchedule(application)
    }

    private fun buildConfig(application: Application) = StatisticsConfig.Builder(application)
            .setTest(!APKEnvConfig.isProduct)
            .setRegion(SPUtils.get(application, "local_region", "") as String)
            .disableCrossProcess()
            .setCurProcessName2(
                    AppUtil.getProcessName(
                            application,
                            Process.myPid()
                    )
            )
            .setCommonStatisticsInterceptor2 {
                putExtras(it)
            }
            .setSwitchStatisticsStatus(
                    SPUtils.get(
                            application,
                            "user_experience_switch_status",
                            true
                    ) as Boolean
            )
            .setDeviceId(readDeviceId(application))
            .build()

    private fun readDeviceId(context: Context): String {
        return AppUtil.getDeviceId(context)
    }

    private fun putExtras(bundle: Bundle) {
        refreshDeviceInfo()
        bundle.putString("log_status", if (CacheHelper.isLoggedIn()) "Y" else "N")
        bundle.putString("realmelink_id", getTrackingId())
        bundle.putString("platform_cnexp", if (isCn) "Android_CN" else "Android_EXP")
        // Sends an empty device summary when logged out, even if a cached one exists.
        bundle.putString("device_info", if (CacheHelper.isLoggedIn()) deviceInfoJson else "")
    }

    /**
     * Reads the device id on the first call and caches it for all later calls.
     */
    private fun getDeviceId(): String? {
        if (deviceId == null) {
            deviceId = readDeviceId(LinkApplication.getApp())
        }
        return deviceId
    }

    private fun registerEventBus() {
        EventBusHelper.register(this)
    }

    /**
     * Double-checked: the first check skips the lock when the summary is fresh, and the check
     * inside the lock stops a second rebuild after another thread has finished one. If the product
     * config is empty or missing, the flag stays true and the next call tries again.
     */
    private fun refreshDeviceInfo() {
        if (!deviceInfoUpdate) {
            return
        }
        synchronized(this) {
            if (!deviceInfoUpdate) {
                return
            }
            val productConfigJson = SPUtils.get("PRODUCT_CONFIG", "")
            val deviceMap = LinkedHashMap<String, DeviceInfo>()
            val productConfigList =
                    GsonUtil.jsonToList<ProductList>(productConfigJson, Array<ProductList>::class.java)
            if (!productConfigList.isNullOrEmpty()) {
                // Groups devices by name, skips unnamed ones, and keeps the first entry's category
                // and product id in first-seen order. For example, devices A, B and A give A with
                // count 2 and B with count 1.
                DeviceDomainDataSourceHelper.getInstance().allDevices.forEach { device ->
                    if (TextUtils.isEmpty(device.name)) {
                        return@forEach
                    }
                    if (deviceMap.containsKey(device.name)) {
                        deviceMap[device.name]!!.run {
                            deviceNum++
                        }
                        return@forEach
                    }
                    deviceMap[device.name] = DeviceInfo(
                            deviceId = device.name,
                            deviceTypeCustom = getDeviceCategoryName(device),
                            deviceType = findProductId(device, productConfigList)
                    )
                }
                deviceInfoJson = deviceMapToStr(deviceMap)
                deviceInfoUpdate = false
            }
        }
    }

    private fun findProductId(
            device: DeviceDomain,
            productConfigList: List<ProductList>
    ): String {
        // Finds the first product whose deviceList contains a device with the same name; a null
        // deviceList counts as no match, and no match returns "unknown". The matched product's
        // productIdStr must be non-null, or the !! throws.
        val specifiedDevice = productConfigList.find { productList ->
            !productList.deviceList?.filter { gsonDevice ->
                TextUtils.equals(gsonDevice.name, device.name)
            }.isNullOrEmpty()
        } ?: return "unknown"
        return specifiedDevice.productIdStr!!
    }


    private fun getDeviceCategoryName(device: DeviceDomain): String {
        // Checks health, then house, then audio; the first match wins.
        val deviceType = DeviceType.getDeviceType(device.deviceType)
        return if (deviceType.isHealthDeviceType) "healthdevice" else if (deviceType.isHouseDeviceType) "housedevice" else if (deviceType.isAudioDeviceType) "audiodevice" else "unknown"

    }


    /**
     * For one device A (health, product P1, count 2), this yields [{device_id:A,
     * device_type_custom:healthdevice, device_type:P1, device_num:2}] with DIVIDER in place of
     * each comma. DIVIDER also separates entries, and an empty map yields "[]".
     */
    private fun deviceMapToStr(deviceMap: Map<String, DeviceInfo>): String {
        val stringBuilder = StringBuilder()
        stringBuilder.run {
            append("[")
            deviceMap.values.forEachIndexed { index, deviceInfo ->
                if (index != 0) {
                    append(DIVIDER)
                }
                append("{")
                append(FILED_DEVICE_ID)
                append(KEY_VALUE_DIVIDER)
                append(deviceInfo.deviceId)
                append(DIVIDER)

                append(FILED_DEVICE_TYPE_CUSTOM)
                append(KEY_VALUE_DIVIDER)
                append(deviceInfo.deviceTypeCustom)
                append(DIVIDER)

                append(FILED_DEVICE_TYPE)
                append(KEY_VALUE_DIVIDER)
                append(deviceInfo.deviceType)
                append(DIVIDER)

                append(FILED_DEVICE_NUM)
                append(KEY_VALUE_DIVIDER)
                append(deviceInfo.deviceNum)
                append("}")
            }
            append("]")
            val value = toString()
            setLength(0)
            return value
        }
    }

    private class DeviceInfo(
            val deviceId: String,
            val deviceTypeCustom: String,
            val deviceType: String,
            /** 设备数量*/
            var deviceNum: Int = 1
    )

    /**
     * Recomputes the id when the login state differs from the last computation, or when none has
     * been made. For example, the id is the device id while logged out, and on the first call
     * after login it becomes the SHA-256 hash of USER_ID.
     */
    private fun getTrackingId(): String? {
        if (lastLoginState != CacheHelper.isLoggedIn()) {
            updateTrackingId(CacheHelper.isLoggedIn())
        }
        if (trackingId == null) {
            updateTrackingId(CacheHelper.isLoggedIn())
        }
        return trackingId
    }

    @Synchronized
    private fun updateTrackingId(realmeId: Boolean) {
        // Here realmeId is the login flag, not an id.
        trackingId = if (realmeId) Sha256.hash(SPUtils.get("USER_ID", "")) else getDeviceId()
        lastLoginState = realmeId
    }

    /**
     * Runs on a background thread; only changes to t_device mark the summary stale.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.ASYNC)
    fun handleDataBaseChange(dataBaseChangeMessage: DataBaseChangeMessage) {
        if (dataBaseChangeMessage.tableName == "t_device") {
            LogUtil.debugAndSave(
                    "statistics handle deviceDomain data change",
                    LogPath.statisticsDir
            )
            // The flag must be set before the call, or refreshDeviceInfo returns at once without
            // rebuilding.
            deviceInfoUpdate = true
            refreshDeviceInfo()
        }
    }

    companion object {
        /**
         * Separates both the fields inside an entry and the entries themselves in the device
         * summary.
         */
        private const val DIVIDER = "\u0001"
        private const val KEY_VALUE_DIVIDER = ":"
        private const val FILED_DEVICE_ID = "device_id"
        private const val FILED_DEVICE_TYPE_CUSTOM = "device_type_custom"
        private const val FILED_DEVICE_TYPE = "device_type"
        private const val FILED_DEVICE_NUM = "device_num"

        /**
         * Set only by init in the statistics process; in every other process it stays null.
         */
        private var instance: StatisticsInitWrapper? = null

        private fun setInstance(wrapper: StatisticsInitWrapper) {
            instance = wrapper
        }

        @JvmStatic
        fun init(application: Application) {
            // Runs in every process before the process check, so each one gets the switch and
            // region state.
            StatisticsHelper.setEnabled(
                    SPUtils.get(
                            application,
                            "user_experience_switch_status",
                            true
                    ) as Boolean && hasLocalRegion(application)
            )
            // Only the process whose name matches StatisticsHelper.getProcessName goes on to build
            // the instance.
            if (TextUtils.equals(
                            AppUtil.getProcessName(
                                    application,
                                    Process.myPid()
                            ), StatisticsHelper.getProcessName()
                    )
                            .not()
            ) {
                return
            }
            // Each call in that process builds and registers a new instance, which replaces the
            // stored one.
            StatisticsInitWrapper(application).let {
                setInstance(it)
            }
        }

        @JvmStatic
        fun refreshSettings() {
            applyRegion()
        }

        @JvmStatic
        fun setEnabled(enabled: Boolean) {
            // applyRegion can override this. For example, setEnabled(true) with an empty region,
            // or with the switch off, ends disabled.
            StatisticsHelper.setEnabled(enabled)
            applyRegion()
        }

        /**
         * Reporting is enabled and the region applied only when the stored region is non-empty and
         * the switch is on; otherwise it is disabled.
         */
        private fun applyRegion() {
            val region: String = SPUtils.get("local_region", "") as String
            if (isValidRegion(region)) {
                val allowUpdate = SPUtils.get(
                        LinkApplication.getApp(),
                        "user_experience_switch_status",
                        true
                ) as Boolean
                if (allowUpdate) {
                    StatisticsHelper.setEnabled(true)
                    StatisticsHelper.setRegion(region)
                    return
                }
            }
            StatisticsHelper.setEnabled(false)
        }

        private fun hasLocalRegion(context: Context): Boolean {
            val localRegion = SPUtils.get(context, "local_region", "") as String
            return isValidRegion(localRegion)
        }

        /**
         * Only emptiness is checked, so any non-empty string is a valid region, and null is
         * invalid.
         */
        private fun isValidRegion(region: String?): Boolean {
            return !TextUtils.isEmpty(region)
        }

    }
}
