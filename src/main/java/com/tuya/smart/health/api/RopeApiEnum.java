/*
 * Lists the jump-rope cloud API names; the second is a general real-time calculation endpoint.
 * getItem returns the constant whose apiName equals the input exactly, or null.
 */
package com.tuya.smart.health.api;

import android.text.TextUtils;

public enum RopeApiEnum {
    //跳绳
    ROPE_JUMP_DATA_QUERY("tuya.m.jump.rope.count.data.query", "有那些天有数据"),
    ROPE_CALCULATE("tuya.m.health.cloud.calculate", "健康中心实时计算接口"),
    ;


    String apiName;
    String desc;

    RopeApiEnum(String name, String desc) {
        this.apiName = name;
        this.desc = desc;
    }

    public static RopeApiEnum getItem(String name) {
        if (TextUtils.isEmpty(name)) return null;
        for (RopeApiEnum item : RopeApiEnum.values()) {
            if (item.apiName.equals(name)) {
                return item;
            }
        }
        return null;
    }
}
