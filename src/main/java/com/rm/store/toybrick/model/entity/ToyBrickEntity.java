/*
 * Base for every page module: the byte codes for module kinds plus a background color that is
 * resolved once and cached. The two getters share localBackgroundColor and differ only in their
 * fallback, so whichever is called first decides the cached value.
 */
package com.rm.store.toybrick.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.RmStoreCommonUtils;

public class ToyBrickEntity {

    public static final byte TYPE_TOP_BAR = 1;   // mobile标题栏
    public static final byte TYPE_IMAGE = 2;     // mobile图片
    public static final byte TYPE_ENTRANCE = 3;  // mobile入口组
    public static final byte TYPE_TITLE = 4;     // mobile标题
    public static final byte TYPE_PRODUCT = 5;   // mobile商品组
    public static final byte TYPE_VIDEO = 6;     // mobile视频
    public static final byte TYPE_INTERVAL = 7;  // mobile间隔
    public static final byte TYPE_COUPON = 8;    // mobile优惠券
    public static final byte TYPE_BROWSE = 9;    // mobile浏览任务
    public static final byte TYPE_FLOOR = 10;     // mobile楼层

    public String type = "";
    public String background_color = "";
    public int moduleType;
    public String id = "";


    private String localBackgroundColor = "";

    /**
     * Passes background_color through RmStoreCommonUtils.expandHexColor and falls back to white
     * when the result is empty; once a value is stored, later changes to background_color are not
     * seen.
     */
    public String getBackgroundColor() {
        if (TextUtils.isEmpty(localBackgroundColor)) {
            localBackgroundColor = RmStoreCommonUtils.expandHexColor(background_color);
            if (TextUtils.isEmpty(localBackgroundColor)) {
                localBackgroundColor = "#ffffff";
            }
        }
        return localBackgroundColor;
    }

    public String getBackgroundColorWithDefaultF4() {
        if (TextUtils.isEmpty(localBackgroundColor)) {
            localBackgroundColor = RmStoreCommonUtils.expandHexColor(background_color);
            if (TextUtils.isEmpty(localBackgroundColor)) {
                localBackgroundColor = "#f5f5f5";
            }
        }
        return localBackgroundColor;
    }
}
