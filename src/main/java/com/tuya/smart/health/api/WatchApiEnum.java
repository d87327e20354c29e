/*
 * Lists the cloud API names for watch and band health data (activity trends, per-minute vitals,
 * sleep, training and sport types), each paired with a description, and finds the constant for a
 * given API name.
 */
package com.tuya.smart.health.api;

import android.text.TextUtils;

public enum WatchApiEnum {
    WATCH_TREND_GET("tuya.m.health.cloud.band.trend.get", "分钟步数/距离/卡路里趋势图"),
    WATCH_RATE_LIST("tuya.m.health.cloud.band.heart.rate.list", "分钟心率"),
    WATCH_BO_LIST("tuya.m.health.cloud.band.bo.list", "分钟血氧"),
    WATCH_TEMPERATURE_LIST("tuya.m.health.cloud.band.temperature.list", "分钟体温"),
    WATCH_BP_LIST("tuya.m.health.cloud.band.bp.list", "分钟血压"),
    WATCH_DATA_TAB("tuya.m.health.cloud.band.data.tab", "最近一次运动记录"),
    WATCH_HOME_GET("tuya.m.health.cloud.band.home.get", "最近一次睡眠记录"),
    WATCH_SLEEP_GET("tuya.m.health.cloud.band.sleep.get", "睡眠历史记录"),
    WATCH_TRAIN_LIST_RECENT("tuya.m.health.cloud.band.train.list.recent", "运动历史记录"),
    WATCH_SPORT_LIST("tuya.m.health.cloud.band.sport.list", "运动类型列表");
    /**
     * apiName is the key that getItem compares, and no two constants share one, so a name matches
     * at most one constant.
     */
    String apiName;
    String desc;

    WatchApiEnum(String apiName, String desc){
        this.apiName = apiName;
        this.desc = desc;
    }

    /**
     * Scans values() in order and compares case-sensitively; null or empty input returns null, as
     * does an unknown name, while "tuya.m.health.cloud.band.bo.list" returns WATCH_BO_LIST.
     */
    public static WatchApiEnum getItem(String apiName) {
        if (TextUtils.isEmpty(apiName))
            return null;

        for (WatchApiEnum item : WatchApiEnum.values()) {
            if (item.apiName.equals(apiName))
                return item;
        }
        return null;
    }
}
