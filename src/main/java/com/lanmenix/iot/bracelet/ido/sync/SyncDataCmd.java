/*
 * Names each step a sync task can run; SyncDataTask queues these in order and SyncDataTaskManager
 * hands them one at a time to the callback, using the label only in logs.
 */
package com.lanmenix.iot.bracelet.ido.sync;

/**
 * 同步或交互的指令
 */
public enum SyncDataCmd {

    START_SYNC_CONFIG_INFO("同步配置信息"),
    GET_V3_HEALTH_DATA_NOT_SYNC_COUNT("获取V3数量"),
    START_SYNC_HEALTH_DATA("同步V2数据"),
    START_SYNC_ACTIVITY_DATA("同步activity数据"),
    START_SYNC_GPS_DATA("同步gps数据"),
    START_SYNC_V3_HEALTH("同步V3数据"),
    GET_ACTIVITY_COUNT("获取V2数量"),
    GET_BASIC_INFO("获取设备basic info"),
    GET_BATTERY_INFO("获取设备电量 info"),
    GET_4LEVEL_VERSION_INFO("获取四级版本号信息 info"),
    GET_DEVICE_SUMMARY_SOFT_VERSION_INFO("获取设备version info"),
    GET_BAND_DEV_VERSION_INFO("获取设备version info"),
    GET_FUNCTION_TABLES("获取设备功能配置"),
    GET_FLASH_BIN_INFO("获取flashbin info"),
    DUMP_DEVICE_LOG("dumpDeviceLog"),
    SET_MENU_LIST("发送手机设置"),
    GET_BT_CONNECT_STATUS("getBtContStatus");

    /**
     * Two constants share the same label text, so match on the constant, not on this string.
     */
    private String name;

    SyncDataCmd(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
