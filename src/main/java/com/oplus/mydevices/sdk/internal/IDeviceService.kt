package com.oplus.mydevices.sdk.internal

import android.content.Context
import android.net.Uri

import com.oplus.mydevices.sdk.device.DeviceInfo

/**
 * 设备服务接口
 * 提供设备数据的查询与增删改功能
 */
interface IDeviceService {
    /**
     * 获取所有设备数据
     */
    fun getDevices(): List<DeviceInfo>

    /**
     * 根据 ID 获取设备数据
     */
    fun getDeviceInfo(id: String): DeviceInfo?

    fun reload()

    /**
     * 添加设备
     * @param device 设备数据
     * @return 是否添加成功
     */
    fun addDevice(device: DeviceInfo): Boolean

    /**
     * 更新设备
     * @param device 设备数据
     * @return 是否更新成功
     */
    fun updateDevice(device: DeviceInfo): Boolean

    /**
     * 删除设备
     * @return 是否删除成功
     */
    fun removeDevice(device: DeviceInfo): Boolean

    /**
     * 设备仓库工厂
     */
    object Factory {
        /**
         * 创建设备仓库实例，Uri 为空时返回 null
         */
        fun createRepository(context: Context, databaseUri: Uri?): DeviceRepositoryImpl? =
            databaseUri?.let {
                // Each call builds a new DeviceRepositoryImpl over the given Uri and nothing is
                // cached, so callers that want one shared repository must keep the result.
                DeviceRepositoryImpl(context, it)
            }
    }
}
