/*
 * Declares an empty public class in the headset manager package.
 */
package com.lanmenix.iot.headset.manager;

public class DataConvert {
}
