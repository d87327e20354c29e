/*
 * Lists the shared cloud API names used across device types, each with a description. getItem
 * resolves a name with the same exact, case-sensitive scan as the other API enums, returning null
 * for null, empty or unknown input.
 */
package com.tuya.smart.health.api;

import android.text.TextUtils;

public enum CommonApiEnum {
    //通用接口
    COMMON_DETAIL_LIST("tuya.m.health.cloud.common.detail.list", "具体数据列表"),
    COMMON_COUNT_LIST("tuya.m.health.cloud.common.count.list", "统计列表查询"),
    COMMON_COUNT_REPORT("tuya.m.health.cloud.common.count.report", "统计报告查询"),
    COMMON_DATA_QUERY("tuya.m.health.cloud.data.query", "历史记录明细表"),
    COMMON_DATA_DAY_HAS("tuya.m.health.cloud.data.day.has", "查询健康明细日期"),

    /**
     * This name has a different middle segment (cloud.center) from the other entries, so any
     * lookup must use the full string exactly as written.
     */
    COMMON_DATA_DELETE("tuya.m.health.cloud.center.delete.data", "数据删除"),
    ;


    String apiName;
    String desc;

    CommonApiEnum(String name, String desc) {
        this.apiName = name;
        this.desc = desc;
    }

    public static CommonApiEnum getItem(String name) {
        if (TextUtils.isEmpty(name)) return null;
        for (CommonApiEnum item : CommonApiEnum.values()) {
            if (item.apiName.equals(name)) {
                return item;
            }
        }
        return null;
    }
}
