/*
 * Shared constants for the app: storage keys, units, event codes, device and sport type codes,
 * exercise thresholds and sleep and sync states. Fields in an interface are implicitly public
 * static final, so any class can read them directly.
 */
package com.prinono.app.comm.lib;

import com.lanmenix.iot.common.log.LogPath;

import java.util.Calendar;

public interface Constant {

    int MALE = 0;
    int FEMALE = 1;

    String IS_SYN_CONFIG_KEY = "SYN_CONFIG_KEY";
    String USER_ID = "USER_ID";

    String KEY_DEVICE = "KEY_DEVICE";
    String KEY_MAC = "KEY_MAC";

    String ACTION_INIT = "ACTION_INIT";

    /**
     * Evaluated once, when the interface is initialized: a current year of Y gives Y minus 25, and
     * the value stays fixed for the life of the process.
     */
    int DEFAULT_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 25;
    int DEFAULT_MONTH = 6;
    int DEFAULT_DAY = 1;
    int DEFAULT_HEIGHT = 175;
    int DEFAULT_WEIGHT_KG = 60;
    String APP_ROOT_PATH = LogPath.ROOT_DIR;

    /**
     * Nested key names, referenced as Constant.SPkey.TOKEN and so on.
     */
    interface SPkey {
        String DEVICE_LIST = "DEVICE_LIST";

        String TOKEN = "TOKEN";
        String DH_TOKEN = "DH_TOKEN";
    }

    /**
     * TEMP_C/TEMP_F and TEMP_UNIT_C/TEMP_UNIT_F carry the same values, 1 and 2, so they compare
     * equal to each other.
     */
    int TEMP_C = 1;
    int TEMP_F = 2;


    int TEMP_UNIT_C = 1;
    int TEMP_UNIT_F = 2;

    int DIST_UNIT_KM = 1;
    int DIST_UNIT_MI = 2;

    int WEIGHT_UNIT_KG = 1;
    int WEIGHT_UNIT_LB = 2;
    int WEIGHT_UNIT_ST = 3;

    /**
     * The 12-hour mode is 2 and the 24-hour mode is 1, not the reverse.
     */
    int TIME_MODE_12 = 2;
    int TIME_MODE_24 = 1;


    int LANGUAGE_ZH = 1;
    int LANGUAGE_EN = 2;

    /**
     * Not the same as SPORT_TYPE_NULL, which is 0.
     */
    int SPORT_TYPE_NONE = -1;


    /**
     * Event codes run from 100 to 113, plus 200, 300 and 10010; all are distinct, so one int is
     * enough to tell them apart.
     */
    int BUS_TYPE_BIND_DEVICE = 100;
    int BUS_TYPE_UNBIND_DEVICE = 101;
    int BUS_TYPE_SWITCH_DEVICE = 102;
    int BUS_TYPE_CHANGE_TIME = 103;
    int BUS_TYPE_CHANGE_LANGUAGE = 104;
    int BUS_TYPE_UPLOAD_SERVER = 105;
    int BUS_TYPE_UPLOAD_SERVER_COMPLETE = 106;
    int BUS_TYPE_LOGOUT = 107;
    int BUS_TYPE_DEVICE_CONNECTED = 108;
    int BUS_TYPE_DEVICE_DISCONNECTED = 109;
    int BUS_TYPE_NOTIFICATION_MSG = 110;
    int BUS_TYPE_DEVICE_BOND = 111;
    int BUS_TYPE_DEVICE_UPDATE = 112;

    int BUS_TYPE_CHANGE_SITE = 113;
    int BUS_TYPE_NOTIFICATION_JUMP = 300;
    int BUS_TYPE_USER_INFO_SET_FINISHED = 200;
    int EVENT_BUS_TYPE_REGION_CHANGED = 10010;

    String HE_FENG_KEY = "YOUR_HEFENG_KEY";
    /**
     * Package name of the Google Play Store app.
     */
    String GOOGLE_PLAY = "com.android.vending";


    String CITY_KEY = "CITY_KEY";
    String COUNTRY_KEY = "COUNTRY_KEY";
    String UNIT_KEY = "UNIT_KEY";
    String CURRENT_PWD_KEY = "CURRENT_PWD_KEY";
    String BING_DEVICE_KEY = "BING_DEVICE_KEY";

    String HEAD_SET_ACTIVITY = "com.lanmenix.air.headset.activity.HeadSetInitActivity";

    String RB_HEAD_SET_ACTIVITY = "com.lanmenix.gs.basic.activity.InitActivity";

    String SPORT_ACTIVITY = "com.lanmenix.link.sport.InitActivity";
    String SET_USER_INFO_ACTIVITY = "com.lanmenix.ui.SetSexActivity";

    /**
     * Same values, 1 to 3, as TYPE_BAND, TYPE_WATCH and TYPE_AIR, but typed as short; there is no
     * short form of DEVICE_TYPE_NONE.
     */
    short DEVICE_TYPE_BAND = 1;
    short DEVICE_TYPE_WATCH = 2;
    short DEVICE_TYPE_AIR = 3;


    String UPDATE_OTA_SUCCESS_FAILED_LIST = "update_ota_success_failed_list";
    String UPDATE_HAVE_PROGRESS_FAILED_LIST = "update_have_progress_failed_list";
    String UPDATE_PREPARE_OTA_FAILED_LIST = "update_prepare_ota_failed_list";


    //运动类型
    int SPORT_TYPE_NULL = 0;//无类型
    /**
     * Sport codes run 0 to 29 with no gaps, so a new type would take 30.
     */
    int SPORT_TYPE_WALK = 1;//步行
    int SPORT_TYPE_RUN = 2;//跑步
    int SPORT_TYPE_CYCLING = 3;//骑行
    int SPORT_TYPE_ONFOOT = 4;//徒步
    int SPORT_TYPE_SWIM = 5;//游泳
    int SPORT_TYPE_CLIMB = 6;//爬山
    int SPORT_TYPE_BADMINTON = 7;//羽毛球
    int SPORT_TYPE_OTHER = 8;//其他
    int SPORT_TYPE_FITNESS = 9;//健身
    int SPORT_TYPE_DYNAMIC = 10;
    int SPORT_TYPE_ELLIPOSID = 11;//椭圆机
    int SPORT_TYPE_TREADMILL = 12;//跑步机
    int SPORT_TYPE_SIT_UP = 13;//仰卧起坐
    int SPORT_TYPE_PUSHUP = 14;//俯卧撑
    int SPORT_TYPE_DUMBBELLS = 15;//哑铃
    int SPORT_TYPE_LIFTING = 16;//举重
    int SPORT_TYPE_AEROBICS = 17;//有氧运动
    int SPORT_TYPE_YOGA = 18;//瑜伽
    int SPORT_TYPE_ROPE = 19;//跳绳
    int SPORT_TYPE_PINGPONG = 20;//乒乓球
    int SPORT_TYPE_BASKETBALL = 21;//篮球
    int SPORT_TYPE_SOCKER = 22;//足球
    int SPORT_TYPE_VOLLEYBALL = 23;//排球
    int SPORT_TYPE_TENNISBALL = 24;//网球
    int SPORT_TYPE_GOLF = 25;//高尔夫球
    int SPORT_TYPE_BASEBALL = 26;//棒球
    int SPORT_TYPE_SKI = 27;//滑雪
    int SPORT_TYPE_ROLLER = 28;//轮滑
    int SPORT_TYPE_DANCING = 29;//跳舞

    //源类型
    short SOURCE_TYPE_APP = 1;//APP
    short SOURCE_TYPE_BAND = 2; //手环

    //锻炼的时速阈值
    float RATIO_WARMUP_THRESHOLD = 0.35f;       //热身区域时速阈值
    /**
     * The ratios rise strictly from 0.35 to 0.85; for example, 0.55 is at or above the fat-burn
     * value 0.5 and below the aerobic value 0.6.
     */
    float RATIO_BURNFAT_THRESHOLD = 0.5f;       //燃脂区域时速阈值
    float RATIO_AEROBIC_THRESHOLD = 0.6f;       //有氧区域时速阈值
    float RATIO_ANAEROBIC_THRESHOLD = 0.75f;    //无氧区域时速阈值
    float RATIO_LIMINTT_HRESHOLD = 0.85f;       //极限区域时速阈值

    //锻炼的数据类型
    int TRAIN_DATA_TYPE_APP = 1;                //App端接收数据
    int TRAIN_DATA_TYPE_BAND = 2;               //手环端接收数据

    /**
     * The only device type below 1, and it has only an int form.
     */
    int DEVICE_TYPE_NONE = -1;
    int TYPE_BAND = 1;
    int TYPE_WATCH = 2;
    int TYPE_AIR = 3;

    /**
     * Chinese labels for band, watch and earphones, in the same order as the type codes 1 to 3.
     */
    String TYPE_BAND_STR = "手环";
    String TYPE_WATCH_STR = "手表";
    String TYPE_AIR_STR = "耳机";


    /**
     * 85 and 170 are 0x55 and 0xAA, each the bitwise complement of the other within one byte.
     */
    int SLEEP_MONITOER_OFF = 85;
    int SLEEP_MONITOER_ON = 170;


    /**
     * Same value as WEIGHT_UNIT_ST.
     */
    int ST = 3;           //英石重量单位
    String DONG_HA_MIAN_DATA_KEY = "DONG_HA_MIAN_DATA_KEY";
    String DONGHA_DB_NAME = "realme.db";


    /**
     * Sleep stages numbered 1 to 3.
     */
    int SLEEP_AWAKE = 1;
    int SLEEP_LIGHR = 2;
    int SLEEP_DEEP = 3;

    int NO_SAVE_END = 0;
    int SAVE_END = 1;

    /**
     * Sync states run -1, 0, 1.
     */
    int SYN_LOCAL_DELETE = -1;
    int SYN_NO_SERVER = 0;
    int SYN_SERVER = 1;

    String ACTION_SYN_UPLOAD_SERVER_SUCCESS_ACTION = "ACTION_SYN_UPLOAD_SERVER_SUCCESS_ACTION";

}
