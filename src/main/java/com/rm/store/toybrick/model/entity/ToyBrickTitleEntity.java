/*
 * A title module with a subtitle, an optional see-more option and a title color that is resolved
 * lazily.
 */
package com.rm.store.toybrick.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.RmStoreCommonUtils;

public class ToyBrickTitleEntity extends ToyBrickEntity{
    public byte style;
    // 标题
    public String title = "";
    // 标题颜色
    public String title_color = "";
    // 副标题(即描述)
    public String description = "";
    // 是否显示查看更多
    public boolean show_more;
    // 查看更多 图片即文字信息
    public ToyBrickCommonImageInfoEntity more_option;

    private String localTitleColor = "";

    /**
     * Falls back to #333333 when the expansion of title_color is empty and keeps that value for
     * later calls.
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
