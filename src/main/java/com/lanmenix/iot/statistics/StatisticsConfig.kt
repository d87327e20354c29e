/*
 * Carries the statistics module settings. It is built through Builder, or rebuilt from a Parcel by
 * Creator. Nine fields are vals that are written to and read from the parcel in one fixed order.
 * application, commonStatisticsInterceptor, isCrossProcess and curProcessName are mutable vars
 * that are not parcelled, so after unparceling they come back as null, null, true and "". Builder
 * setters return the builder for chaining, and build copies every value through the builder
 * getters.
 */
package com.lanmenix.iot.statistics

import android.app.Application
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.util.Consumer

class StatisticsConfig: Parcelable {

    /**
     * 是否开启测试模式
     */
    val isTest: Boolean

    /**
     * 统计区域
     */
    val region: String

    /**
     * 全局中控开关 true：开启统计 false：关闭统计
     */
    val switchStatisticsStatus: Boolean

    /**
     * 本地日志前缀
     */
    val logPrefix: String

    /**
     * 设备 id
     */
    val deviceId: String?

    /**
     * 是否是 SDK 配置
     */
    val isSDKConfig: Boolean

    /**
     * SDK 配置项
     * 应用Id
     */
    val sdkAppId: Long

    /**
     * SDK 配置项
     * 应用 Key
     */
    val sdkAppKey: String

    /**
     * SDK 配置项
     * 应用密钥
     */
    val sdkAppSecret: String

    /**
     * Only the Builder constructor fills these four vars; the parcel constructor leaves them at
     * these defaults.
     */
    var application: Application? = null
    var commonStatisticsInterceptor: Consumer<Bundle>? = null
    var isCrossProcess = true
    var curProcessName: String = ""

    /**
     * isSDKConfig comes from isSdkAppIdEnabled, which is true only after enableSdkConfig. The SDK
     * id, key and secret are copied whether or not that flag is set.
     */
    constructor(builder: Builder) {
        isTest = builder.isTest()
        region = builder.getRegion()
        switchStatisticsStatus = builder.getSwitchStatisticsStatus()
        logPrefix = builder.getLogPrefix()
        application = builder.getApplication()
        commonStatisticsInterceptor = builder.getCommonStatisticsInterceptor()
        deviceId = builder.getDeviceId()
        this.isCrossProcess = builder.isCrossProcess()
        curProcessName = builder.getCurProcessName()
        isSDKConfig = builder.isSdkAppIdEnabled()
        sdkAppId = builder.getSdkAppId()
        sdkAppKey = builder.getSdkAppKey()
        sdkAppSecret = builder.getSdkAppSecret()
    }

    /**
     * Creator uses this constructor when rebuilding from a parcel.
     */
    constructor(
        isTest: Boolean,
        region: String,
        switchStatisticsStatus: Boolean,
        logPrefix: String,
        deviceId: String?,
        isSDKConfig: Boolean,
        sdkAppId: Long,
        sdkAppKey: String,
        sdkAppSecret: String
    ) {
        this.isTest = isTest
        this.region = region
        this.switchStatisticsStatus = switchStatisticsStatus
        this.logPrefix = logPrefix
        this.deviceId = deviceId
        this.isSDKConfig = isSDKConfig
        this.sdkAppId = sdkAppId
        this.sdkAppKey = sdkAppKey
        this.sdkAppSecret = sdkAppSecret
    }

    override fun describeContents(): Int {
        // Returning 0 declares that no file descriptors are contained.
        return 0
    }

    /**
     * The write order must match parseConfig exactly: int, string, int, string, string, int, long,
     * string, string. Booleans travel as 1 or 0, and any non-zero int reads back as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isTest) 1 else 0)
        dest.writeString(region)
        dest.writeInt(if (switchStatisticsStatus) 1 else 0)
        dest.writeString(logPrefix)
        // deviceId may be null here, which is why parseConfig reads it without !!.
        dest.writeString(deviceId)
        dest.writeInt(if (isSDKConfig) 1 else 0)
        dest.writeLong(sdkAppId)
        dest.writeString(sdkAppKey)
        dest.writeString(sdkAppSecret)
    }

    /**
     * A Builder requires an Application. Left untouched, it yields test mode off, an empty region,
     * reporting switched off, cross-process on, SDK config off and sdkAppId 0.
     */
    class Builder(application: Application) {
        private val application: Application
        private var isTest = false
        private var region = ""
        private var switchStatisticsStatus = false
        private var logPrefix = ""
        private var deviceId: String? = null
        private var commonStatisticsInterceptor: Consumer<Bundle>? = null
        private var crossProcess = true
        private var curProcessName = ""
        private var sdkAppIdEnabled = false
        private var sdkAppId: Long = 0
        private var sdkAppKey: String = ""
        private var sdkAppSecret: String = ""

        init {
            this.application = application
        }

        fun getApplication(): Application {
            return application
        }

        fun getSwitchStatisticsStatus(): Boolean {
            return switchStatisticsStatus
        }

        fun isTest(): Boolean {
            return isTest
        }

        fun getRegion(): String {
            return region
        }

        fun getLogPrefix(): String {
            return logPrefix
        }

        fun getCommonStatisticsInterceptor(): Consumer<Bundle>? {
            return commonStatisticsInterceptor
        }

        fun getDeviceId(): String? {
            return deviceId
        }

        fun isCrossProcess(): Boolean {
            return crossProcess
        }

        fun getCurProcessName(): String {
            return curProcessName
        }

        fun isSdkAppIdEnabled(): Boolean {
            return sdkAppIdEnabled
        }

        fun getSdkAppId(): Long {
            return sdkAppId
        }

        fun getSdkAppKey(): String {
            return sdkAppKey
        }

        fun getSdkAppSecret(): String {
            return sdkAppSecret
        }

        /**
         * 设置是否开启测试模式
         */
        fun setTest(test: Boolean): Builder {
            isTest = test
            return this
        }

        /**
         * 设置统计接入的区域
         */
        fun setRegion(region: String): Builder {
            this.region = region
            return this
        }

        /**
         * 设置本地日志前缀
         */
        fun setLogPrefix(logPrefix: String): Builder {
            this.logPrefix = logPrefix
            return this
        }

        /**
         * 设置统计拦截器
         */
        fun setCommonStatisticsInterceptor2(commonStatisticsInterceptor: Consumer<Bundle>?): Builder {
            this.commonStatisticsInterceptor = commonStatisticsInterceptor
            return this
        }

        /**
         * 设置是否能上报埋点
         */
        fun setSwitchStatisticsStatus(switchStatisticsStatus: Boolean): Builder {
            this.switchStatisticsStatus = switchStatisticsStatus
            return this
        }

        /**
         * 关闭跨进程支持。
         */
        fun disableCrossProcess(): Builder {
            crossProcess = false
            return this
        }

        /**
         * 设置当前进程名。
         */
        fun setCurProcessName2(processName: String): Builder {
            curProcessName = processName
            return this
        }

        /**
         * 设置设备 id
         */
        fun setDeviceId(deviceId: String): Builder {
            this.deviceId = deviceId
            return this
        }

        /**
         * SDK 配置项
         * 使能 SDK 配置
         */
        fun enableSdkConfig(): Builder {
            sdkAppIdEnabled = true
            return this
        }

        /**
         * 设置 SDK App ID
         */
        fun setSdkAppId(sdkAppId: Long): Builder {
            this.sdkAppId = sdkAppId
            return this
        }

        /**
         * 设置 SDK App Key
         */
        fun setSdkAppKey(sdkAppKey: String): Builder {
            this.sdkAppKey = sdkAppKey
            return this
        }

        /**
         * 设置 SDK App Secret
         */
        fun setSdkAppSecret(sdkAppSecret: String): Builder {
            this.sdkAppSecret = sdkAppSecret
            return this
        }

        /**
         * Each call returns a new config from the builder's current values, so the builder can be
         * reused.
         */
        fun build(): StatisticsConfig {
            return StatisticsConfig(this)
        }
    }

    class Creator : Parcelable.Creator<StatisticsConfig>{

        /**
         * Reads the fields in the order writeToParcel wrote them. The !! throws
         * NullPointerException if a null string appears where region, logPrefix, sdkAppKey or
         * sdkAppSecret is expected.
         */
        fun parseConfig(source: Parcel) : StatisticsConfig {
            return StatisticsConfig(
                isTest = source.readInt() != 0,
                region = source.readString()!!,
                switchStatisticsStatus = source.readInt() != 0,
                logPrefix = source.readString()!!,
                deviceId = source.readString(),
                isSDKConfig = source.readInt() != 0,
                sdkAppId = source.readLong(),
                sdkAppKey = source.readString()!!,
                sdkAppSecret = source.readString()!!
            )
        }

        /**
         * Every slot starts as null.
         */
        fun newConfigArray(size: Int): Array<StatisticsConfig?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): StatisticsConfig {
            return parseConfig(source)
        }

        override fun newArray(size: Int): Array<StatisticsConfig?> {
            return newConfigArray(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StatisticsConfig> = Creator()
    }
}
