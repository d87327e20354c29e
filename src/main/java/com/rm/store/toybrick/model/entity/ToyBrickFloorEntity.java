/*
 * A floor module carrying the floor list plus separate text colors for unselected and selected
 * floors. Each color is resolved once through expandHexColor and cached.
 */
package com.rm.store.toybrick.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.RmStoreCommonUtils;

import java.util.List;

/**
 *
 * 楼层
 */
public class ToyBrickFloorEntity extends ToyBrickEntity{
    // 未选中时的文字颜色
    public String default_text_color = "";
    // 选中时的文字颜色
    public String selected_text_color = "";
    // 楼层的列表
    public List<ToyBrickCommonFloorEntity> item_list;

    private String localDefaultTextColor = "";

    private String localSelectedTextColor = "";

    /**
     * Both getters fall back to black when the expansion is empty. Because the cache is tested
     * with isEmpty, a later change to the raw color field is ignored once a value is stored.
     */
    public String getDefaultTextColor() {
        if (TextUtils.isEmpty(localDefaultTextColor)) {
            localDefaultTextColor = RmStoreCommonUtils.expandHexColor(default_text_color);
            if (TextUtils.isEmpty(localDefaultTextColor)) {
                localDefaultTextColor = "#000000";
            }
        }
        return localDefaultTextColor;
    }

    public String getSelectedTextColor() {
        if (TextUtils.isEmpty(localSelectedTextColor)) {
            localSelectedTextColor = RmStoreCommonUtils.expandHexColor(selected_text_color);
            if (TextUtils.isEmpty(localSelectedTextColor)) {
                localSelectedTextColor = "#000000";
            }
        }
        return localSelectedTextColor;
    }
}
