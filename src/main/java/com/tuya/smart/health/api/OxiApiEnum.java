/*
 * Lists the pulse-oximeter cloud API names with their descriptions. getItem maps a name back to
 * its constant by exact equals over values(), returning null when the name is null, empty or not
 * listed.
 */
package com.tuya.smart.health.api;

import android.text.TextUtils;

public enum OxiApiEnum {
    //血氧仪
    OXI_DATA_REPORT("tuya.m.health.oxi.data.report", "血氧仪单次测量数据上报"),
    OXI_DATA_LATEST_DETAIL("tuya.m.health.oxi.data.latestdetail", "测量-最新测量流水记录详情"),
    OXI_DATA_DELETE("tuya.m.health.oxi.data.delete", "删除单次记录"),
    OXI_DATA_LIST("tuya.m.health.oxi.data.list", "历史记录"),
    OXI_DATA_DETAIL("tuya.m.health.oxi.data.detail", "测量统计-查询血氧测量记录详情"),
    /**
     * The two chart names contain camel-case segments, so a lowercased name would not be found by
     * getItem.
     */
    OXI_DATA_TREND_CHART("tuya.m.health.oxi.data.getOxiTrendChart", "测量统计-测量记录趋势图(以天为维度)"),
    OXI_DATA_HIS_CHART("tuya.m.health.oxi.data.getOxiHisChart", "测量统计-测量记录趋势图(以测量次数为维度)"),
    OXI_DATA_EXPORT("tuya.m.health.oxi.data.export", "数据导出分享"),
    ;


    String apiName;
    String desc;

    OxiApiEnum(String name, String desc) {
        this.apiName = name;
        this.desc = desc;
    }

    public static OxiApiEnum getItem(String name) {
        if (TextUtils.isEmpty(name)) return null;
        for (OxiApiEnum item : OxiApiEnum.values()) {
            if (item.apiName.equals(name)) {
                return item;
            }
        }
        return null;
    }
}
