/*
 * An entrance-group module holding a row style, a list of image items and a title color that is
 * resolved and cached like the base background color.
 */
package com.rm.store.toybrick.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.RmStoreCommonUtils;

import java.util.List;

public class ToyBrickEntranceEntity extends ToyBrickEntity{

    // 1：单行，2：1.5行，3:双行
    public byte style;
    public String title_color = "";

    // 下面是多个图文组成的一个列表，里面的字段参考通用的图文组件
    public List<ToyBrickCommonImageInfoEntity> item_list;

    private String localTitleColor = "";

    /**
     * An empty expansion of title_color falls back to #333333, and the value is cached after the
     * first call.
     */
    public String getTitleColor() {
        if (TextUtils.isEmpty(localTitleColor)) {
            localTitleColor = RmStoreCommonUtils.expandHexColor(title_color);
            if (TextUtils.isEmpty(localTitleColor)) {
                localTitleColor = "#333333";
            }
        }
        return localTitleColor;
    }
}
