/*
 * Immutable entry for a share menu: a display title, an icon resource and the share code that
 * identifies the target, built by ShareItemHelper from its parallel tables.
 */
package com.lanmenix.iot.common.share.uikit.model;

/**
 * @description 分享item
 **/
public class ShareItem {
    private String title;
    private int iconRes;
    private int shareCode;

    public ShareItem(String title, int iconRes, int shareCode) {
        this.title = title;
        this.iconRes = iconRes;
        this.shareCode = shareCode;
    }

    public int getShareCode() {
        return shareCode;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
