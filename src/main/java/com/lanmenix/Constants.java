/*
 * Collects the app-wide constant values: SharedPreferences keys, event and request codes, input
 * ranges for height and weight, web page names, help page types and server result codes. The
 * metric and imperial bounds are conversions of one another, so editing one range means updating
 * its partner.
 */
package com.lanmenix;

import com.lanmenix.iot.common.Constant;
import com.lanmenix.iot.common.log.LogPath;

public interface Constants {
    /**
     * Keys passed to SPUtils.get and SPUtils.put; renaming a value orphans data already stored
     * under the old key.
     */
    interface SPKey {
        /**
         * 用户信息序列化后的key
         */
        String USER_INTO_KEY = "USER_INTO_KEY";

        String UPLOAD_LAST_CAL = "UPLOAD_LAST_CAL";

        String OPKEY = "opkey";
        /**
         * SESSIONID
         */
        String SESSIONID = "SESSIONID";

        String IS_LOGIN = "IS_LOGIN";
        String IS_DELETE_OLDER_PIC = "IS_DELETE_OLDER_PIC";
        String ORIGN_NAME = "ORIGN_NAME";
        /**
         * 记录经纬度地址
         */
        String LOCAL_REGION = "local_region";

        /**
         * 获取应用市场的版本更新信息
         */
        String APPUPDATE_VERSION = "APPUPDATE_VERSION";

        /**
         * Google fit步数上次上传的区间
         */
        String UPLOAD_LAST_STEP_INDEX = "UPLOAD_LAST_STEP_INDEX";


        /**
         * Google fit步数上次上传的结束时间
         */
        String UPLOAD_LAST_STEP = "UPLOAD_LAST_STEP";

        /**
         * Google fit里程上次上传的结束时间
         */
        String UPLOAD_LAST_DIS = "UPLOAD_LAST_DIS";

        /**
         * google fit 授权的key
         */
        String GOOGLEFITKEY = "GOOGLEFITKEY";

        String CURRENT_SELECTED_DEVICE = "CURRENT_SELECTED_DEVICE";

        /**
         * 设备白名单
         */
        String DEVICE_LIST = "DEVICE_LIST";

        String STORE_INFO = "STORE_INFO";

        String FAQ_INFO = "FAQ_INFO";

        String STORE_RMID = "RMID";
        String LOGIN_TIME_OUT_KEY = "LOGIN_TIME_OUT";
        String IS_FORBID = "IS_FORBID";

        /**
         * 是否首次进入应用
         */
        String IS_FIRST_INSTALLER_KEY = "IS_FIRST_INSTALLER_KEY";
        /**
         * 点击权限 说明取消
         */
        String IS_FIRST_PERMISSION_KEY = "IS_FIRST_PERMISSION_KEY";
        /**
         * google fit 睡眠
         */
        String GOOGLE_FIT_SLEEP = "GOOGLE_FIT_SLEEP";
        /**
         * 同意使用协议
         */
        String HAVE_AGREED_USER_AGREEMENT = "HAVE_AGREED_USER_AGREEMENT";

        /**
         * 取消连接watch提醒的设备
         */
        String NO_REMIDER_MAC_KEY = "NO_REMIDER_MAC_KEY";
    }

    int GOOGLE_FIT_STATE_OFF = 0;
    int GOOGLE_FIT_STATE_ON = 1;

    int EVENT_BUS_TYPE_UPLOAD_GOOGLE_FIT_DATA = 1001;
    int EVENT_BUS_TYPE_INIT_GOOGLE_FIT_MANAGER = 1000;

    int PERMISSIONS_REQUEST_CODE_PHOTO_CAMERA = 100;
    int LOGIN_SUCCESS = 200;

    /**
     * Request codes 1 to 4 are kept distinct so the camera, gallery, result and crop replies can
     * be told apart.
     */
    int REQUEST_CODE_PHOTO_CAMERA = 0x1;//相机
    int REQUEST_CODE_PHOTO_PICK = 0x2;//相册
    int REQUEST_CODE_PHOTO_RESOULT = 0x3;//结果
    int REQUEST_CODE_PHOTO_CROP = 0x4;//裁剪
    int METRIC = 1;
    int CM_DEFAULT = 170;
    int CM_MAX = 300;
    int CM_MIN = 10;
    /**
     * The imperial height bounds follow from the centimetre ones at 2.54 cm per inch: 170 cm gives
     * 66.9, so 67; 300 gives 118.1, so 118; 10 gives 3.9, so 4.
     */
    int INCH_DEFAULT = 67;
    int INCH_MAX = 118;
    int INCH_MIN = 4;
    int INCH1_MAX = 9;
    int INCH1_MIN = 0;
    int INCH2_MAX = 10;
    int INCH2_MIN = 4;
    /**
     * The pound values follow from the kilogram ones at about 2.2046 lb per kg: 65 kg gives 143.3,
     * so 143; 200 gives 440.9, so 441; 20 gives 44.1, so 44.
     */
    int LB_DEFAULT = 143;
    int LB_MAX = 441;
    int LB_MIN = 44;
    int KG_DEFAULT = 65;
    int KG_MAX = 200;
    int KG_MIN = 20;
    /**
     * This second weight range is wider: 205 kg gives 451.9 lb, so 452, and 25 kg gives 55.1 lb,
     * so 55. In stones of 6.35 kg, 205 kg gives 32.3, so 32, and 25 kg gives 3.9, so 4.
     */
    int WEIGHT_MAX_KG = 205;
    int WEIGHT_MIN_KG = 25;
    int WEIGHT_MAX_LB = 452;
    int WEIGHT_MIN_LB = 55;
    int WEIGHT_MAX_ST = 32;
    int WEIGHT_MIN_ST = 4;
    int HEIGHT_MIN_METRIC = 30;
    int HEIGHT_MAX_METRIC = 250;
    String USER_AGREEMENT = "servicesAgreement";
    String PRIVACY_POLICY = "privacyPolicy";
    String FAQ = "problem";
    String CONNECT_HELP = "connectProblem";
    int TYPE_PAY_WECHAT = 1;
    int TYPE_PAY_ALI = 2;
    /**
     * 用户协议
     */
    int TYPE_AGREEMENTS = 1;
    /**
     * 隐私政策
     */
    int TYPE_POLICY = 2;
    int TYPE_FAQ = 4;

    //通知服务状态标识
    String NOTIFICATION_STATUS = "notification_status";
    String NOTIFICATION_IS_SHOWING = "notification_is_showing";

    /**
     * 手环、耳机、手表
     */
    int TYPE_HELP_ALL = 3;
    /**
     * 如何佩戴手环
     */
    int TYPE_HELP_BRACELET = 5;
    /**
     * 如何佩戴耳机
     */
    int TYPE_HELP_HEADSET = 6;
    /**
     * 如何佩戴手表
     */
    int TYPE_HELP_WATCH = 7;

    /**
     * Built from LogPath.rootDir; CacheHelper.getUserHeader stores avatar files here.
     */
    String PIC_PATH = LogPath.rootDir + "/pic";

    String THIRD_PLARTORM_PATH = LogPath.thirdPlatformDir;

    String OPPO_IS_LOGIN = "OPPO_IS_LOGIN";

    /**
     * Posted by BleReceiver when the adapter is fully on or fully off.
     */
    int EVENT_TYPE_BLE_STATE_ON = 300;
    int EVENT_TYPE_BLE_STATE_OFF = 301;


    interface SERVER_CODE {
        /**
         * SUCCESS and CLOSED_ACCOUNT share the value 1, so a single switch cannot list both as
         * cases, and comparing against one also matches the other.
         */
        int SUCCESS = 1;
        // 1  代表账号已经注销
        int CLOSED_ACCOUNT = 1;

        //0 代表账号正常
        int UNCLOSED_ACCOUNT = 0;
        int FAILD = -1;
        int NETWORK_ERROR = -100;
        int REGISTER_AGAIN = 2;
        int ACCOUT_EXIST = 10014;
        int ACCOUT_NOT_EXIST = 10011;
        int ACCOUNT_CLOSED=10025;
        int ACCOUT_NOT_EXIST_GET_CODE = 10019;
        int PWD_INVALID = 10012;
        int PASSWORD_ERROR = 10024;
        int CODE_NOT_EXIST = 10020;
        int CODE_TIME_OUT = 10021;
        int USER_ID_NOT_EXIST = 10015;
        int ABCLOUD_ACCOUT_NOT_EXIST = 3501;
        int ABCLOUD_PWD_INVALID = 3504;
    }
}
