/*
 * Shared constants for the headset module: preference and extra key names, fixed hex command
 * strings, short status codes, a UUID string and a headset log directory. Interface fields are
 * implicitly public static final, and LOG_PATH is built once from LogPath.LOG_PATH when the
 * interface is initialized.
 */
package com.lanmenix.air.headset.util;

import com.lanmenix.iot.common.log.LogPath;

public interface HSConstant {
    String HEAD_SET_UPDATE_DES = "HEAD_SET_UPDATE_DES";
    String KEY_HEAD_SET_MAC_ADDRESS = "KEY_HEAD_SET_MAC_ADDRESS";

    /**
     * Opaque hex strings; nothing in this file interprets them.
     */
    String BACKWARD_HEXSTR = "005B0008000000";

    String FORWARD_HEXSTR = "005A0008000000";

    String PLAY_PAUSE_HEXSTR = "00530008000000";

    String VOICE_ASSISTANT_HEXSTR = "00330008000001";

    String POWER_OFF_HEXSTR = "00180008000001";

    String ACPCALL_HEXSTR = "003B0010000000";

    String PRESS_DISABLE_HEXSTR = "000000FFFFFFFF";

    String TRIPLE = "06";

    /**
     * HeadsetUtils stores the bound MAC list under this key as a JSON array.
     */
    String BIND_HEAD_ADDRESS_LIST_STRING = "BIND_HEAD_ADDRESS_LIST_STRING";
    String MY_BLUETOOTH_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    String HEAD_SET_UPDATE_VERSION = "HEAD_SET_UPDATE_VERSION";

    /**
     * HeadsetUtils appends this to a MAC string to form a per-device key.
     */
    String HEAD_SET_FIRST_BIND = "HEAD_SET_FIRST_BIND";


    String HEAD_SET_FILE_OTA_SYSTEM_PATH = "HEAD_SET_FILE_OTA_SYSTEM_PATH";
    String HEAD_SET_FILE_OTA_SYSTEM_NAME = "HEAD_SET_FILE_OTA_SYSTEM_NAME";
    String HEAD_SET_FILE_OTA_SYSTEM_LENGTH = "HEAD_SET_FILE_OTA_SYSTEM_LENGTH";

    String HEAD_SET_FIRMWARE_ID = "HEAD_SET_FIRMWARE_ID";
    String KEY_DEVICE = "KEY_DEVICE";
    String HEAD_SET_RED_POINT = "HEAD_SET_RED_POINT";

    String TROUBLE = "05";//升级超时重新连接
    String ZERO_THREE = "03";//升级失败
    int BUS_TYPE_DEVICE_UPDATE = 112;//耳机开始升级
    String HEAD_SET_FORCE_UPDATE = "HEAD_SET_FORCE_UPDATE";

    String HEAD_SET_DOWN_URL = "HEAD_SET_DOWN_URL";

    String LONG = "01";
  String LOG_PATH = LogPath.LOG_PATH + "/" + "headset";
}
