/*
 * Shared constants for the sport module. The string values are keys for stored settings, intent
 * extras and broadcast actions. The integer values are codes for sport state, targets, GPS
 * quality, start results and handler message outcomes. Because this is an interface, every field
 * is implicitly public static final and can be read as LSConstant.NAME without an instance.
 * MapType and HeartConstant group related numbers under their own names.
 */
package com.lanmenix.link.sport;

import com.lanmenix.iot.common.log.LogPath;

public interface LSConstant {

    /**
     * Keys are matched by their exact text. Renaming a constant is harmless, but editing its
     * string value stops lookups from finding anything saved under the old text.
     */
    String VIEW_TYPE = "VIEWTYPE";
    String DFU_FILE_PATH = "DFU_FILE_PATH";
    String DFU_DOWN_URL = "DFU_DOWN_URL";
    String DFU_UPDATE_ID = "DFU_UPDATE_ID";
    String DFU_UPDATE_FORCE = "DFU_UPDATE_FORCE";
    String DFU_UPDATE_VERSION = "DFU_UPDATE_VERSION";
    String DFU_UPDATE_BOOTLAODER_ID = "DFU_UPDATE_BOOTLAODER_ID";       //bootloader ota id
    String DFU_UPDATE_BOOTLAODER_ID_MAC = "DFU_UPDATE_BOOTLAODER_ID_MAC";
    String DFU_UPDATE_DESCRIPTION = "DFU_UPDATE_DESCRIPTION";            //dfu标题
    String DFU_UPDATE_DES = "DFU_UPDATE_DES";                            //dfu 内容
    String DFU_BREAK_PREOGRESS = "DFU_BREAK_PREOGRESS";
    String SYNC_DEVICE_TIME_KEY = "SYNC_DEVICE_TIME_KEY";
    /**
     * Unlike its neighbours, this value is lowercase camel case and does not repeat the constant's
     * name, so search by the value when tracing where it is stored.
     */
    String SAVE_DEVICE_LIST = "deviceList";

    String SAVE_CUR_OTA_MAC = "SAVE_CUR_OTA_MAC";        //当前OTA MAC

    String LAST_CHECK_BLUE = "last_check_blue";

    String DFU_RED_POINT = "DFU_RED_POINT";
    String CHANGE_UNIT_ACTION = "CHANGE_UNIT_ACTION";
    String SYN_STEP_GOAL_ACTION = "SYN_STEP_GOAL_ACTION";
    String SYN_HEARTINTERVAL_ACTION = "SYN_HEARTINTERVAL_ACTION";
    String CURRENT_MAC = "CURRENT_MAC";         //当前设备mac
    String UPDATE_SPORT_ACTION = "UPDATE_SPORT_ACTION";
    String DEL_SPORT_ACTION = "DEL_SPORT_ACTION";
    String SYN_UPLOAD_SERVER_SUCCESS_ACTION = "SYN_UPLOAD_SERVER_SUCCESS_ACTION";
    String BIND_SUCCESS_SYN_DATA = "BIND_SUCCESS_SYN_DATA";
    String BIND_SUCCESS_ACTIVITY_FINISH = "BIND_SUCCESS_ACTIVITY_FINISH";
    String COUNTRY_CODE_KEY = "COUNTRY_CODE_KEY";
    String COUNTRY_KEY = "COUNTRY_KEY";
    String CITY_KEY = "CITY_KEY";
    String LOCATION_POINT_KEY = "LOCATION_POINT_KEY";
    String LOCATION_DETAIL_KEY = "LOCATION_DETAIL_KEY";

    /**
     * This is a boolean constant rather than a stored key, so switching the default unit means
     * changing this line.
     */
    boolean USE_DEFAULT_TEMP_UNIT = true;//App和wear默认温度单位
    /**
     * The path is not a compile-time constant; it is computed once, when LSConstant is first
     * initialized, from LogPath.rootDir at that moment. A later change to rootDir is not reflected
     * here.
     */
    String SHARE_PATH = LogPath.rootDir + "/share";

    int UNBIND_ON_DEVICE = -3000;
    String UNBIND_DEVICE_BROADCAST = "UNBIND_DEVICE_BROADCAST";//表示app添加的设备已被移除
    String LAST_DEVICEBATTERYINFO = "LAST_DEVICEBATTERYINFO";//存储上次设备电量信息
    int TRAIN_DATA_TYPE_APP = 1;
    int TRAIN_DATA_TYPE_BAND = 2;

    String SHOW_IGNORE_BATTERY = "show_ignore_Battery_tip";
    /*******train data sync constants start*******/
    int STATE_OFF = 0; //on/off
    /**
     * ON is 1 and OFF is 0, so these can be stored directly as a 0/1 flag.
     */
    int STATE_ON = 1;

    int FORCE_START_INVALID = 0;  //强制开始
    int FORCE_START_VALID = 1;
    /**
     * This shares the 0..2 range with the two force-start values, so code that reads the field can
     * tell all three apart.
     */
    int SPOR_STATUS_LOCK = 2;

    /**
     * The status codes are -1, 0 and 1, and the support flags are -3 and -2, so all five are
     * distinct. Adding a new code here needs a value none of them uses.
     */
    int SPORT_STATUS_NULL = -1; //STATUS
    int SPORT_STATUS_PAUSE = 0;
    int SPORT_STATUS_RUNNING = 1;
    int SPORT_NO_SUPPORT = -3;
    int SPORT_SUPPORT = -2;

    int SPORT_TYPE_NONE = -1; //运动类型

    /**
     * 0 means no target is set; 1 to 3 each pick the unit the target is measured in.
     */
    int TARGET_TYPE_NO = 0; //目标类型
    int TARGET_TYPE_DISTANCE = 1;
    int TARGET_TYPE_CALORIE = 2;
    int TARGET_TYPE_TIME = 3;

    int LOSE_MODE_NO_ANTI = 0; //挂失模式
    int LOSE_MODE_NEAR_ANTI = 1; //靠近防丢
    /*******train data sync constants end*******/

    class MapType {
        /**
         * Provider codes 0 to 2 are plain ints, so a stored value outside this range matches none
         * of them.
         */
        public static final int BAIDU = 0;
        public static final int GAODE = 1;
        public static final int GOOGLE = 2;
    }

    /**
     * 0 is the only valid reading; 1 and 2 are both not valid.
     */
    int GPS_VALID = 0;
    int GPS_INVALID = 1;
    int GPS_BAD = 2;

    //启动运动结果
    int BLE_START_SUCCESS = 0;
    /**
     * 0 is success and every non-zero result is a failure; 2 singles out low battery from other
     * start failures.
     */
    int BLE_START_SPORT_FAIL = 1;
    int BLE_START_LOW_POWER = 2; //低电量

    int NO_SAVE_END = 0; //是否保存本次运动
    int SAVE_END = 1;

    class HeartConstant {
        /**
         * MIN 100 is below MAX 220, so a range check built from these two bounds is never empty.
         */
        public static final int MAX = 220;
        public static final int MIN = 100;
    }


    String OTHER_MSG_REMINDER = "OTHER_MSG_REMINDER";

    String MUSIC_PACKAGE_NAME_KEY = "MUSIC_PACKAGE_NAME_KEY";
    /**
     * The value drops the IS_ prefix that the constant name carries, so the stored key is
     * "SYN_CONFIG_KEY".
     */
    String IS_SYN_CONFIG_KEY = "SYN_CONFIG_KEY";
    String IS_MSG_REMINDER_ON_SCREEN_OFF = "IS_MSG_REMINDER_ON_SCREEN_OFF";
    String IS_OPEN_NIGHT_BRIGHTNESS = "IS_OPEN_NIGHT_BRIGHTNESS";
    String IS_SET_BRIGHTNESS = "IS_SET_BRIGHTNESS";

    /*******ble callback message constants start*******/
    int GET_STEP_DATA_FAIL = 1001;
    /**
     * For 1001 to 1006, odd codes are failures and even codes are successes, in pairs per data
     * kind.
     */
    int GET_STEP_DATA_SUCCESS = 1002;

    int GET_SLEEP_DATA_FAIL = 1003;
    int GET_SLEEP_DATA_SUCCESS = 1004;

    int GET_HEART_ARTE_DATA_FAIL = 1005;
    int GET_HEART_ARTE_DATA_SUCCESS = 1006;

    //Constant for getting sport history data
    int GET_SPORT_HISTORY_DATA_SUCCESS = 1013;
    /**
     * Here success is the odd code 1013 and failure the even 1014, the reverse of the pairs above,
     * so parity cannot be used to tell outcomes apart. Codes 1007 to 1012 are not used in this
     * interface.
     */
    int GET_SPORT_HISTORY_DATA_FAIL = 1014;
    int GET_SPORT_HISTORY_DATA_UPDATE = 1015;
    int GET_SPORT_HISTORY_DATA_EMPTY = 1016;
    int GET_SPORT_HISTORY_DATA_TOTAL = 1017;
    int GET_SPORT_HISTORY_DATA_FINISH = 1018;
}
