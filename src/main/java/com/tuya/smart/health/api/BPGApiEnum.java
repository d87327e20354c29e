/*
 * Lists the blood-pressure cloud API names, each with a Chinese description. getItem turns a name
 * string back into its constant: it scans values() in declaration order and compares with equals,
 * so matching is exact and case-sensitive. A null, empty or unknown name returns null.
 */
package com.tuya.smart.health.api;

import android.text.TextUtils;

public enum BPGApiEnum {
    //血压计
    BPG_DATA_UNALLOCATED_LIST("tuya.m.health.bpg.data.unallocated.list", "未分配数据列表"),
    BPG_DATA_ALLOCATED("tuya.m.health.bpg.data.allocated", "分配未分配数据"),
    BPG_DATA_UNALLOCATED_DELETE("tuya.m.health.bpg.data.unallocated.delete", "未分配数据删除"),

    BPG_DATA_TREND("tuya.m.health.bpg.data.trend", "测量统计-测量记录趋势图"),
    BPG_DATA_DAYS("tuya.m.health.bpg.data.days", "测量统计-查询有数据的日期"),
    BPG_DATA_ADD("tuya.m.health.bpg.data.add", "测量-添加测量记录"),
    BPG_DATA_DETAIL("tuya.m.health.bpg.data.detail", "测量-测量记录详情"),
    BPG_DATA_DELETE("tuya.m.health.bpg.data.delete", "测量-测量记录删除"),
    BPG_DATA_REMARK("tuya.m.health.bpg.data.remark", "测量-测量记录添加备注"),
    BPG_DATA_HISTORY("tuya.m.health.bpg.data.history", "测量统计-查询血压测量历史记录"),
    BPG_DATA_REPORT("tuya.m.health.bpg.data.report", "测量-面板数据上报"),
    BPG_DATA_LATEST("tuya.m.health.bpg.data.latest", "获取最近一次测量记录"),
    ;


    /**
     * These fields are package-private, so code outside com.tuya.smart.health.api cannot read
     * them. getItem uses apiName only and never reads desc.
     */
    String apiName;
    String desc;

    BPGApiEnum(String name, String desc) {
        this.apiName = name;
        this.desc = desc;
    }

    public static BPGApiEnum getItem(String name) {
        // TextUtils.isEmpty catches both null and "" before the loop runs.
        if (TextUtils.isEmpty(name)) return null;
        for (BPGApiEnum item : BPGApiEnum.values()) {
            if (item.apiName.equals(name)) {
                return item;
            }
        }
        return null;
    }
}
