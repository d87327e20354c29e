/*
 * The page's top bar module: a text or image title chosen by style (TEXT or IMAGE), a share switch
 * with its share option, and a title color resolved once through expandHexColor.
 */
package com.rm.store.toybrick.model.entity;

import android.text.TextUtils;

import com.rm.store.common.other.RmStoreCommonUtils;

public class ToyBrickTopBarEntity extends ToyBrickEntity{

    public static final byte TEXT = 1;
    public static final byte IMAGE = 2;


    // 上方标题栏是否显示分享按钮
    public boolean show_share;
    // 1：文字，2：图片
    public byte style;
    // 标题及标题颜色
    public String title = "";
    public String title_color = "";

    // 标题图片
    public ToyBrickCommonImageInfoEntity title_image;

    /**
     * 首屏展示
     */
    public boolean first_screen_displayed;

    // 分享选项
    public ToyBrickTopBarShareOptionEntity share_option;

    private String localTitleColor = "";

    /**
     * Falls back to black, not the #333333 used by title modules, and caches the value after the
     * first call.
     */
    public String getTitleColor() {
        if(TextUtils.isEmpty(localTitleColor)) {
            localTitleColor = RmStoreCommonUtils.expandHexColor(title_color);
            if (TextUtils.isEmpty(localTitleColor)) {
                localTitleColor = "#000000";
            }
        }
        return localTitleColor;
    }

    /**
     * As a non-static inner class, each instance holds a reference to an enclosing
     * ToyBrickTopBarEntity and can only be created through one.
     */
    public class ToyBrickTopBarShareOptionEntity {
        // 分享 链接 描述  图片

        public String link = "";

        public String description = "";

        public String image_url = "";

    }
}
