/*
 * Names two kinds of dial configuration: background colour and time placement.
 */
package com.lanmenix.iot.bracelet.dial.model;

public enum DialConfigType {
    COLOR_BG, TIME_PLACE
}
