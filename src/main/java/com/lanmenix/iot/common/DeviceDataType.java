package com.lanmenix.iot.common;

/**
 * Codes are neither contiguous nor in declaration order (202 to 204 and 300 sit among single
 * digits), so convert by value, never by ordinal.
 */
public enum DeviceDataType {
    /**
     * Unknown data type
     */
    DEVICE_DATA_TYPE_UNKOWN(0),
    /**
     * device capability
     */
    DEVICE_DATA_TYPE_CAPABILITY(1),
    /**
     * device info
     */
    DEVICE_DATA_TYPE_DEVICE_INFO(2),
    /**
     * connect status
     */
    DEVICE_DATA_TYPE_CONNECT_STATUS(202),
    /**
     * bt connect status
     */
    DEVICE_DATA_TYPE_BT_CONNECT_STATUS(203),
    /**
     * auth code
     */
    DEVICE_DATA_TYPE_GET_AUTH_CODE(204),

    /**
     * health data
     */
    DEVICE_DATA_TYPE_HEALTH_DATA(3),
    /**
     * health data subdata type
     */
    DEVICE_DATA_TYPE_HEALTH_DATA_SUB_TYPE(300),
    /**
     * air quality data
     */
    DEVICE_DATA_TYPE_AIR_QUALITY(7),

    // iot device type
    DEVICE_DATA_TYPE_DUMP_DEVICE(10),
    DEVICE_DATA_TYPE_AIOT_DEVICE_STATUS(11),


    DEVICE_DATA_TYPE_COMMON(12);


    int dataType;

    DeviceDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDataTypeValue() {
        return this.dataType;
    }

    /**
     * Linear scan over all values. Any unmatched code, including negatives, returns UNKOWN rather
     * than null.
     */
    public static DeviceDataType getDataType(int dataType) {
        for (DeviceDataType deviceDataType : DeviceDataType.values()) {
            if (dataType == deviceDataType.getDataTypeValue()) {
                return deviceDataType;
            }
        }
        return DEVICE_DATA_TYPE_UNKOWN;
    }
}
