/*
 * Constant strings for the statistics code. Lowercase snake-case names serve as keys or event ids,
 * and TEXT_ constants hold Chinese phrases used as readable values: outcomes, connect types,
 * failure causes and device problems. All are compile-time constants, so Java copies their values
 * into calling classes, and a changed value needs those callers rebuilt.
 */
package com.cylalia.ble.event.stat.one;

/**
 * 类说明: KEYS值
 */
public class EventKeys {
    public static final String PROTOCOL_STATUS = "protocol_status";
    public static final String PROTOCOL_CAUSE = "protocol_cause";

    public static final String DURATION = "duration";
    public static final String CONNECT_TIME = "connect_time";
    public static final String CONNECT_TIME_SECTION = "connect_time_section";
    public static final String CONNECT_TYPE = "connect_type";

    /**
     * EXTRA is the generic extra-text key. Feedback uses its own FEEDBACK_EXTRA, which has a
     * different value.
     */
    public static final String EXTRA = "extra";

    //APP DFU
    public static final String DFU_TIME = "dfu_time";
    public static final String DEVICE_UNIQUE_ID = "device_unique_id";
    public static final String COMPLETE_STATE = "complete_state";
    public static final String DOING = "doing";
    public static final String COMPLETE = "complete";

    //user feedback
    public static final String FEEDBACK_TYPE = "feedback_type";
    public static final String FEEDBACK_EXTRA = "feedback_extra";
    public static final String FEEDBACK = "feedback";

    /**
     * These two are the Chinese words for success and failure. TEXT_ constants are meant to be
     * stored as values under a key, not used as keys.
     */
    public static final String TEXT_SUCCESS = "成功";
    public static final String TEXT_FAILED = "失败";

    /**
     * Connect-type values: a connection made automatically by the system, or one made manually by
     * the user.
     */
    public static final String TEXT_AUTO_CONNECT = "系统自动连接";
    public static final String TEXT_MANUAL_CONNECT = "用户手动连接";
    /**
     * The connect failure causes are: service discovery failed; enabling notifications failed on
     * the normal or the health channel; a GATT error; reconnect attempts hit their limit; the
     * bound device was not found in a scan; and a generic connect failure.
     */
    public static final String TEXT_DISCOVER_SERVICES_FAILED = "发现服务失败";
    public static final String TEXT_ENABLE_NOTIFY_FAILED_NORMAL = "开启通知失败-normal";
    public static final String TEXT_ENABLE_NOTIFY_FAILED_HEALTH = "开启通知失败-health";
    public static final String TEXT_GATT_ERROR = "GATT错误";
    public static final String TEXT_RECONNECT_LIMIT_REACHED = "重连次数达到极限值,放弃连接";
    public static final String TEXT_BOUND_DEVICE_NOT_FOUND = "未扫描到已绑定的设备";
    public static final String TEXT_CONNECT_FAILED = "连接失败";

    /**
     * Unlike the snake-case keys around it, this value is uppercase, and string matching is
     * case-sensitive.
     */
    public static final String LOG_EVENT = "LOG_EVENT";
    //连接
    public static final String CONNECT_ACTION = "connect_action";
    public static final String CONNECT_FAILED_CAUSE = "connect_failed_cause";
    public static final String BREAK = "break";

    //初始化
    public static final String INIT = "init";

    public static final String ONLINE_TIME = "online_time";
    public static final String ONE_PERIOD_TIME_CONNECT_SUCCESS = "one_period_time_connect_success";

    //sync
    public static final String SYNC_CONFIG_TYPE = "sync_config";
    public static final String BIND = "bind";
    public static final String SYNC_HEALTH_TYPE = "sync_health";
    public static final String UNBIND = "unbind";
    public static final String SYNC_ACTIVITY_TYPE = "sync_activity";


    /**
     * These hold the same strings as SYNC_CONFIG_TYPE, SYNC_HEALTH_TYPE and SYNC_ACTIVITY_TYPE, so
     * either name of a pair compares equal and addresses the same map entry.
     */
    public static final String SYNC_CONFIG = "sync_config";
    public static final String SYNC_HEALTH = "sync_health";
    public static final String SYNC_ACTIVITY = "sync_activity";

    public static final String DFU = "dfu";
    public static final String DFU_COMPLETE_PERCENT = "dfu_complete_percent";
    public static final String DFU_ERROR_OCCURRED = "dfu_error_occurred";
    public static final String TEXT_SYNC_FAILED = "同步失败";

    /**
     * From here on, key lines alternate with unrelated TEXT_ lines. The keys describe the phone,
     * device, app and SDK. The texts name errors in sport, sleep and heart-rate data, and faults
     * in sport mode, alarm, raise-to-wake, call, notification and SMS reminders.
     */
    public static final String PHONE_TYPE = "phone_type";

    public static final String TEXT_SPORT_DATA_ERROR = "运动数据错误";
    public static final String PHONE_VERSION = "phone_version";

    public static final String TEXT_SLEEP_DATA_ERROR = "睡眠数据错误";
    public static final String PHONE_NAME = "phone_name";

    public static final String TEXT_HEART_RATE_DATA_ERROR = "心率数据错误";
    public static final String PHONE_TIME_ZONE = "phone_time_zone";

    public static final String TEXT_SPORT_MODE_ERROR = "运动模式异常";
    public static final String DEVICE_MAC_ADDRESS = "device_mac_address";

    public static final String TEXT_ALARM_REMINDER_ERROR = "闹钟提醒异常";
    public static final String DEVICE_ID = "device_id";

    public static final String TEXT_RAISE_WRIST_ERROR = "抬腕亮屏异常";
    public static final String DEVICE_VERSION = "device_version";

    public static final String TEXT_CALL_REMINDER_ERROR = "来电提醒异常";
    public static final String DEVICE_NAME = "device_name";

    public static final String TEXT_NOTIFY_REMINDER_ERROR = "通知提醒异常";
    public static final String APP_NAME = "app_name";

    public static final String TEXT_SMS_REMINDER_ERROR = "短信提醒异常";
    public static final String SDK_VERSION = "sdk_version";

    //电源事件
    public static final String TEXT_CANNOT_CHARGE = "不能充电";
    /**
     * LOG_TYPE is a key placed among the power and hardware problem texts. Those texts cover
     * failure to charge, failure to power on, fast battery drain, an unresponsive swipe, button or
     * vibrator, and a catch-all other.
     */
    public static final String LOG_TYPE = "log_type";

    public static final String TEXT_CANNOT_POWER_ON = "不能开机";

    public static final String TEXT_DRAINS_FAST = "耗电过快";

    public static final String TEXT_SWIPE_NO_RESPONSE = "滑屏没有反应";
    public static final String TEXT_BUTTON_NO_RESPONSE = "按键没有反应";
    public static final String TEXT_VIBRATOR_NO_RESPONSE = "振动器没有反应";
    public static final String TEXT_OTHER = "其他";
}
