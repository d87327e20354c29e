/*
 * Lists the user-management cloud API names for several device types, grouped by the comments
 * above each block. Prefixes differ between groups (tuya.m.panel and tuya.m.health). getItem
 * resolves a full name by exact match over values(), returning null when none matches or the input
 * is empty.
 */
package com.tuya.smart.health.api;

import android.text.TextUtils;

public enum UserApiEnum {

    //用户体脂称
    USER_ADD_BRAND("tuya.m.panel.brand.user.add", "添加用户"),
    USER_LIST_BRAND("tuya.m.panel.brand.user.list", "获取用户列表"),
    /**
     * USER_UPDATE and USER_DELETE sit in the scale group and carry no brand or product segment,
     * unlike the add and list names around them.
     */
    USER_UPDATE("tuya.m.panel.user.update", "更新用户信息"),
    USER_DELETE("tuya.m.panel.user.delete", "体脂称用户删除"),

    //用户血压计
    USER_ADD_PRODUCT("tuya.m.panel.product.user.add", "血压计用户添加"),
    USER_LIST_BPG("tuya.m.health.bpg.user.list", "血压计用户列表"),
    USER_DELETE_BPG("tuya.m.health.bpg.user.delete", "血压计用户删除"),
    //用户手表
    USER_ACCOUNT_GET("tuya.m.panel.account.user.get", "手表用户获取"),
    //用户血氧仪
    USER_LIST_OXI("tuya.m.health.oxi.user.list", "血氧仪用户列表"),
    USER_ADD_OXI("tuya.m.health.oxi.user.add", "血氧仪用户添加"),

    //用户跳绳
    USER_INFO_GET("tuya.m.health.cloud.user.info.get", "跳绳用户获取"),
    USER_INFO_SAVE("tuya.m.health.cloud.user.info.save", "跳绳用户保存"),
    ;


    String apiName;
    String desc;

    UserApiEnum(String name, String desc) {
        this.apiName = name;
        this.desc = desc;
    }

    public static UserApiEnum getItem(String name) {
        if (TextUtils.isEmpty(name)) return null;
        for (UserApiEnum item : UserApiEnum.values()) {
            if (item.apiName.equals(name)) {
                return item;
            }
        }
        return null;
    }
}
