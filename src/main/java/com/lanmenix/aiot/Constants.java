package com.lanmenix.aiot;

/**
 * Intent extra keys of the pairing pages. Keys that name the same extra on the sending and the
 * reading page share one value.
 */
public class Constants {
    /** The help page to show, read by DeviceBindHelpActivity. */
    public static final String KEY_HELP_TYPE = "help_type";
    public static final String HELP_TYPE = KEY_HELP_TYPE;
    public static final String HELP_PAGE_TYPE = KEY_HELP_TYPE;
    public static final String HELP_TYPE_KEY = KEY_HELP_TYPE;
    public static final String EXTRA_HELP_TYPE = KEY_HELP_TYPE;

    /** The device being paired (an AIotConfigDevice). */
    public static final String KEY_CONFIG_DEVICE = "config_device";
    public static final String CONFIG_DEVICE = KEY_CONFIG_DEVICE;
    public static final String AIOT_BLE_CONFIG_DEVICE = KEY_CONFIG_DEVICE;

    public static final String KEY_CONFIG_FINISHED = "config_finished";
    public static final String KEY_QRCODE_CONFIG = "qrcode_config";

    /** Read by DeviceShareActivity: the page follows a bind. */
    public static final String EXTRA_FROM_RENAME = "is_form_bind";
}
