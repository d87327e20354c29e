/*
 * Maps health-data sync command IDs to enum constants, including IDs that arrive with the health
 * sub-type value added. IDs 1 to 6 cover reminders and alarms, and 0x11 onward cover device info
 * and list queries.
 */
package com.lanmenix.iot.common.cmd;

import com.lanmenix.iot.common.DeviceDataType;

/**
 * HealthData 子类型下的设备命令
 */
public enum HealthDataSyncCmd {
    UNKNOWN(0),
    EVENT_REMIND(1),
    ALARM(2),
    DRINK_REMIND(3),
    TARGET_REMIND(4),
    LONG_SIT_REMIND(5),
    MEDITATION_REMIND(6),

    TYPE_UNITS(0x11),
    TYPE_BASIC_INFO(0x12),//设备基础信息
    TYPE_SUPPORT_INFO(0x13), //设备支持的功能
    TYPE_GET_DEVICE_SPO2(0x14), ///血氧同步 接口
    TYPE_GET_LOCAL_DIAL(0x15), //获取本地表盘

    TYPE_GET_APP_LIST(0x16),
    TYPE_GET_QUICK_APP_LIST(0x17),
    TYPE_GET_SPORT_LIST(0x18),;


    int dataCmdId;

    HealthDataSyncCmd(int cmdId) {
        dataCmdId = cmdId;
    }

    public int getDataCmdId() {
        return dataCmdId;
    }

    public static HealthDataSyncCmd getDataCmd(int cmdId) {
        // strip the health data sub type offset
        if (cmdId > DeviceDataType.DEVICE_DATA_TYPE_HEALTH_DATA_SUB_TYPE.getDataTypeValue()) {
            cmdId -= DeviceDataType.DEVICE_DATA_TYPE_HEALTH_DATA_SUB_TYPE.getDataTypeValue();
        }
        for (HealthDataSyncCmd dataCmd : HealthDataSyncCmd.values()) {
            if (dataCmd.dataCmdId == cmdId) {
                return dataCmd;
            }
        }

        return UNKNOWN;
    }
}
