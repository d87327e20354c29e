// Stand-in for the Tuya SDK (not served by any registry): called members only.
package com.tuya.smart.android.device.enums;

public enum DataPointTypeEnum {
    DAY, WEEK, MONTH
}
