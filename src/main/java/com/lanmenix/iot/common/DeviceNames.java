package com.lanmenix.iot.common;

import com.lanmenix.iot.common.security.ConstantEncrypt;

/**
 * Bluetooth names of the bracelet and watch models that the bracelet screens and manager treat
 * apart. The names are hidden in the project; like HeadsetUtil's model names they go through
 * ConstantEncrypt, whose stand-in decodes nothing and answers "", so no model matches by name.
 */
public final class DeviceNames {

    public static final String BAND_NAME = ConstantEncrypt.decrypt("");
    public static final String BAND_MODEL_NAME = ConstantEncrypt.decrypt("");
    public static final String FIRST_BAND = ConstantEncrypt.decrypt("");
    public static final String SECOND_BAND = ConstantEncrypt.decrypt("");
    public static final String BASIC_WATCH = ConstantEncrypt.decrypt("");
    public static final String BASIC_DEVICE = ConstantEncrypt.decrypt("");
    public static final String BASIC_REMINDER_WATCH = ConstantEncrypt.decrypt("");
    public static final String REMINDER_WATCH = ConstantEncrypt.decrypt("");
    public static final String SECOND_REMINDER_WATCH = ConstantEncrypt.decrypt("");
    public static final String FULL_WATCH = ConstantEncrypt.decrypt("");
    public static final String SECOND_FULL_WATCH = ConstantEncrypt.decrypt("");
    public static final String LITE_WATCH = ConstantEncrypt.decrypt("");
    public static final String GPS_WATCH = ConstantEncrypt.decrypt("");
    public static final String MODEL_J = ConstantEncrypt.decrypt("");
    public static final String MODEL_K = ConstantEncrypt.decrypt("");
    public static final String MODEL_L = ConstantEncrypt.decrypt("");
    public static final String MODEL_M = ConstantEncrypt.decrypt("");
    public static final String DEFAULT_NAME = ConstantEncrypt.decrypt("");
    public static final String HEART_RATE_NAME = ConstantEncrypt.decrypt("");
    public static final String FULL_GOAL_DEVICE_NAME = ConstantEncrypt.decrypt("");
    public static final String ONE_BASED_SORT_DEVICE = ConstantEncrypt.decrypt("");
    public static final String NAME_LOOKUP_DEVICE = ConstantEncrypt.decrypt("");
    public static final String SPORT_LIST_DEVICE = ConstantEncrypt.decrypt("");
    public static final String PREFIX = ConstantEncrypt.decrypt("");
    public static final String EXCLUDED_NAME = ConstantEncrypt.decrypt("");

    private DeviceNames() {
    }
}
