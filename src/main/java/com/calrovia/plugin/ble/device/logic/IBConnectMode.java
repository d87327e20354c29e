package com.calrovia.plugin.ble.device.logic;

/**
 * Which task a device connection is busy with; FREE means none.
 */
public enum IBConnectMode {
    // 空闲
    FREE,
    // 配对中
    PAIRING,
    // 同步中
    SYNCING,
    // 升级中
    UPGRADING,
    // 进入升级模式
    ENTER_UPGRADE_MODE,
    // 配置wifi密码
    CONFIG_WIFI_PASSWORD;
}
