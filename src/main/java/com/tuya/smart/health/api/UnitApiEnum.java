/*
 * Lists the two unit-setting cloud API names, set and get. getItem returns the constant whose
 * apiName matches exactly, or null for null, empty or unlisted input.
 */
package com.tuya.smart.health.api;

import android.text.TextUtils;

public enum UnitApiEnum {
    //单位管理
    UNIT_SET("tuya.ai.health.scale.unit.set", "设置单位"),
    UNIT_GET("tuya.ai.health.scale.unit.get", "获取单位"),
    ;


    String apiName;
    String desc;

    UnitApiEnum(String name, String desc) {
        this.apiName = name;
        this.desc = desc;
    }

    public static UnitApiEnum getItem(String name) {
        if (TextUtils.isEmpty(name)) return null;
        for (UnitApiEnum item : UnitApiEnum.values()) {
            if (item.apiName.equals(name)) {
                return item;
            }
        }
        return null;
    }
}
