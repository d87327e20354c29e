package com.lanmenix.iot.common.utils;

/**
 * App ids are 1 to 24. TODAYOVERVIEW uses 0xFF (255), which lies outside that range.
 */
public class SportWatchAppUtil {

    public static final int TODAYOVERVIEW = 0xFF;

    public static final int HEARTRATE = 1;//= 心率
    public static final int BLOODOXYGEN = 2;//= 血氧
    public static final int SLEEPRECORD = 3;//睡眠
    public static final int EXERCISE = 4;//= 运动
    public static final int EXERCISERECORD = 5;//= 运动记录
    public static final int ALARMCLOCK = 6;//= 闹钟
    public static final int WEATHER = 7;//= 天气
    public static final int STOPWATCH = 8;//= 秒表
    public static final int COUNTDOWN = 9;//= 倒计时
    public static final int MUSIC = 10;//= 音乐
    public static final int TAKEPHOTOS = 11;//= 拍照
    public static final int MEDITATION = 12;//= 冥想
    public static final int PHONEPOSITIONING = 13;//= 寻找手机
    public static final int REALMELINKIOT = 14;//= realme link iot
    public static final int SETTING = 15;//= 设置
    public static final int MESSAGE = 16;//= 消息提醒
    public static final int PRESSURE = 17;//= 压力

    /**
     * The *_QUICK values start their own numbering at 0 and overlap the app ids above (SLEEP_QUICK
     * and HEARTRATE are both 1), so a value alone does not show which list it comes from.
     */
    public static final int ACTIVITY_QUICK = 0;            //= 日常快捷
    public static final int SLEEP_QUICK = 1;//= 睡眠快捷
    public static final int HEARTRATE_QUICK = 2;//= 心率快捷
    public static final int WEATHER_QUICK = 3;//= 天气快捷
    public static final int MUSIC_QUICK = 4;//= 音乐快捷
    public static final int IOT_QUICK = 5;//= iot快捷

    public static final int WOMENHEALTH = 18;//= 女性健康

    public static final int EVENTREMINDER = 19;//= 日程提醒
    public static final int FLASHLIGHT = 20;//= 手电筒
    public static final int TELEPHONE = 21;//= 电话
    public static final int CARDBAG = 22;//= 卡包
    public static final int ALIPAY = 6;//= 支付宝
    public static final int ALIPAY_APPLICATION = 23;//= 支付宝应用
    public static final int TOOLKIT = 24;//= 工具箱
}
