/*
 * Models one SKU description row that has a link, a link colour and an optional popup. getColor
 * turns colorCode into a seven-character "#rrggbb" string, or falls back to "#6a6a6a", and caches
 * the result in color. getPopupMsgList parses the popupMsg JSON text into detail items with
 * JsonConvert.fromJsonArray on first use and reuses the parsed list afterwards.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.rm.base.network.JsonConvert;

import java.util.List;

/**
 * @描述 sku描述信息item
 **/
public class SkuDescriptionEntity {
    /**
     * 跳转文案
     */
    public String title = "";
    /**
     * 描述文本信息
     */
    public String shortDesc = "";
    /**
     * 跳转地址
     */
    public String jumpUrl = "";
    /**
     * 跳转图标的颜色
     */
    public String colorCode = "";
    /**
     * 跳转类型
     */
    public byte redirectType;
    /**
     * 弹窗文案（JSON）
     */
    public String popupMsg;

    /**
     * Parsed form of popupMsg, filled lazily by getPopupMsgList.
     */
    private List<SkuDescriptionPopupDetailItemEntity> popupMsgList;

    /**
     * Cached normalised colour; every value assigned below is seven characters long, so after the
     * first call the early return always hits.
     */
    private String color = "";

    /**
     * 颜色值，3位简写展开为6位，无效时使用默认色
     */
    public String getColor() {
        // A cached value is reused only when it has the full "#rrggbb" length.
        if (!TextUtils.isEmpty(color) && color.length() == 7) {
            return color;
        }
        if (TextUtils.isEmpty(colorCode)) {
            color = "#6a6a6a";
        } else {
            // Only "#"-prefixed 7- or 4-character codes are accepted; any other length or prefix
            // falls back to "#6a6a6a".
            if (colorCode.startsWith("#")) {
                if (colorCode.length() == 7) {
                    color = colorCode;
                } else if (colorCode.length() == 4) {
                    // Shorthand expands by doubling each digit, e.g. "#abc" becomes "#aabbcc".
                    char c1 = colorCode.charAt(1);
                    char c2 = colorCode.charAt(2);
                    char c3 = colorCode.charAt(3);

                    String blderString =
                            new StringBuilder().append("#").append(c1).append(c1).append(c2).append(c2).append(c3).append(c3)
                                    .toString();
                    color = blderString;
                } else {
                    color = "#6a6a6a";
                }
            } else {
                color = "#6a6a6a";
            }
        }
        return color;
    }

    /**
     * 弹窗详情列表
     */
    public List<SkuDescriptionPopupDetailItemEntity> getPopupMsgList() {
        // Empty popupMsg returns null without touching the cache.
        if (TextUtils.isEmpty(popupMsg)) {
            return null;
        }
        // A null parse result leaves the cache empty, so the next call parses again.
        if (popupMsgList == null) {
            popupMsgList = JsonConvert.fromJsonArray(popupMsg, SkuDescriptionPopupDetailItemEntity.class);
        }
        return popupMsgList;
    }
}
