package com.calrovia.ble.bean.constant;

/** Which GATT services of a scale a worker may use: ALL, or only the data service. */
public enum GattServiceType {
    ALL, DATA_SERVICE
}
