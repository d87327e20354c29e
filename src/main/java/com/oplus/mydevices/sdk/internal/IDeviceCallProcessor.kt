package com.oplus.mydevices.sdk.internal

import android.os.Bundle

/**
 * Handles call requests made to the MyDevices provider. create() always returns a new
 * DeviceCallProcessor.
 */
internal interface IDeviceCallProcessor {
    /**
     * 处理MyDevices Provider的call方法调用
     *
     * @param method 调用的方法名称
     * @param arg 方法参数
     * @param extras 调用附带的Bundle
     * @return 包含处理结果和数据的Bundle
     */
    fun processCall(method: String, arg: String, extras: Bundle): Bundle?

    companion object {
        /**
         * 工厂方法，用于创建IDeviceCallProcessor的实例
         */
        fun create(): IDeviceCallProcessor {
            return DeviceCallProcessor()
        }
    }
}
