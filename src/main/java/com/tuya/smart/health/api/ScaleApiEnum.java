/*
 * Lists the body-fat-scale cloud API names, which use a tuya.ai prefix instead of tuya.m. They
 * cover data entries, then visitor-mode entries. getItem scans them in declaration order with
 * exact equals and returns null for null, empty or unknown names.
 */
package com.tuya.smart.health.api;

import android.text.TextUtils;

public enum ScaleApiEnum {
    //体脂称
    SCALE_DATA_REPORT("tuya.ai.health.scale.data.report", "体脂称上报数据"),
    SCALE_DATA_UNALLOCATED("tuya.ai.health.scale.data.unallocated", "获取未分配的体脂数据"),
    SCALE_DATA_DELETE("tuya.ai.health.scale.data.delete", "删除体脂称数据"),
    SCALE_DATA_ALLOCATE("tuya.ai.health.scale.data.allocate", "体脂称未分配数据分配"),
    SCALE_DATA_LATEST_CHANGE("tuya.ai.health.scale.data.latest.change", "体脂称最近一次称重信息"),
    SCALE_DATA_LATEST_DETAIL("tuya.ai.health.scale.data.latest.detail", "体脂称最近历史趋势"),
    SCALE_DATA_TREND_DAY("tuya.ai.health.scale.data.day.trend", "体脂称获取日趋势数据"),
    SCALE_DATA_TREND_WEEK("tuya.ai.health.scale.data.week.trend", "体脂称获取周趋势数据"),
    SCALE_DATA_TREND_MONTH("tuya.ai.health.scale.data.month.trend", "体脂称获取月趋势数据"),
    SCALE_DATA_HISTORY("tuya.ai.health.scale.data.history", "体脂称用户历史记录"),


    SCALE_VISITOR_MODE_ENABLE("tuya.ai.health.scale.visitor.mode.enable", "体脂称游客模式开启"),
    SCALE_VISITOR_MODE_DISABLE("tuya.ai.health.scale.visitor.mode.disable", "体脂称游客模式关闭"),
    SCALE_VISITOR_MODE_CHECK("tuya.ai.health.scale.visitor.mode.check", "体脂称游客模式状态"),
    /**
     * Unlike the other visitor-mode names, this one sits under the data path (scale.data.visitor),
     * so it cannot be built from the visitor.mode pattern.
     */
    SCALE_VISITOR_REPORT("tuya.ai.health.scale.data.visitor.report", "体脂称游客模式数据上报"),
    ;


    String apiName;
    String desc;

    ScaleApiEnum(String name, String desc) {
        this.apiName = name;
        this.desc = desc;
    }

    public static ScaleApiEnum getItem(String name) {
        if (TextUtils.isEmpty(name)) return null;
        for (ScaleApiEnum item : ScaleApiEnum.values()) {
            if (item.apiName.equals(name)) {
                return item;
            }
        }
        return null;
    }
}
