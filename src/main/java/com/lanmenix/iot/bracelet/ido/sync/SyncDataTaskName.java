/*
 * Identifies sync jobs; obtainTask treats a name plus a device as one task and reuses a running or
 * queued one instead of creating a duplicate.
 */
package com.lanmenix.iot.bracelet.ido.sync;

/**
 * 所有同步任务描述
 */
public enum SyncDataTaskName {

    TASK_SYNC_DEVICE_DATA("异步获取设备步数，睡眠，心率，血氧数据"),
    TASK_SYNC_DEVICE_INFO("异步获取设备数据"),
    TASK_SYNC_FUNCTION_TABLES("异步获取设备功能列表"),
    TASK_SYNC_VERSION_INFO("异步获取固件版本信息"),
    TASK_SYNC_BASIC_INFO("异步获取basic info 数据"),
    TASK_SYNC_FLASH_BIN_INFO("异步获取flash bin 数据"),
    TASK_DUMP_DEVICE_LOG("异步dump 设备log"),
    TASK_SYNC_PHONE_SETTINGS("同步手机设置到手表"),
    TASK_SYNC_CONFIG_INFO("同步固件配置信息"),
    TASK_GET_BT_CONNECT_STATUS("getBtContStatus"),

    ;

    /**
     * Label used only in log output.
     */
    private String name;

    SyncDataTaskName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
