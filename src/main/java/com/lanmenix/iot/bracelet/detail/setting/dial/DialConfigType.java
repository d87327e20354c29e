/*
 * Lists two dial configuration kinds: background color and time placement.
 */
package com.lanmenix.iot.bracelet.detail.setting.dial;

public enum DialConfigType {

    COLOR_BG,

    TIME_PLACE

}
