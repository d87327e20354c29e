/*
 * Names the two watch face types, each holding its model code string.
 */
package com.calrovia.device.watchfacetool.enums;

public enum LSWatchFaceType {
    /**
     * 乌拉诺
     */
    Uranus("450R0"),
    Louis("453R0");

    public final String strType;

    LSWatchFaceType(String type) {
        this.strType = type;
    }
}
