/*
 * Adds one clickable icon resource id to a TitleItemInfo built from a group type; the id is 0
 * until set.
 */
package com.lanmenix.iot.headset.model;

public class ClickableTitleItemInfo extends TitleItemInfo {
    // 可点击的图标
    private int mClickableIconRes;

    public ClickableTitleItemInfo(int groupType) {
        super(groupType);
    }

    public int getClickableIconRes() {
        return mClickableIconRes;
    }

    public void setClickableIconRes(int clickableIconRes) {
        mClickableIconRes = clickableIconRes;
    }
}
