/*
 * Pairs one MineItemInfo entry with the TextView, container View and ImageView that show it, and
 * sorts the entry by its link fields. isMallType, isOriginType and isWebType compare the entry's
 * link type with the LINK_TYPE_ constants. isMessageType and isColdplayType compare its link URL
 * with the two LINK_TYPE_ORIGIN_ITEM_ codes. The view references start null and are filled in
 * through setters.
 */
package com.lanmenix.link.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MineItemWrapper {
    public final static String LINK_TYPE_ORIGIN = "ORIGINLINK";
    public final static String LINK_TYPE_MAIL = "MALLLINK";
    public final static String LINK_TYPE_WEB = "H5LINK";

    /**
     * Every check returns false when itemInfo or the compared link field is null. Case is ignored,
     * so a link type of "h5link" still counts as web.
     */
    public boolean isMessageType() {
        return itemInfo != null ? LINK_TYPE_ORIGIN_ITEM_MESSAGE.equalsIgnoreCase(itemInfo.getLinkUrl()) : false;
    }

    public boolean isColdplayType() {
        return itemInfo != null ? LINK_TYPE_ORIGIN_ITEM_COLDPLAY.equalsIgnoreCase(itemInfo.getLinkUrl()) : false;
    }

    public boolean isMallType() {
        return itemInfo != null ? LINK_TYPE_MAIL.equalsIgnoreCase(itemInfo.getLinkType()) : false;
    }

    public boolean isOriginType() {
        return itemInfo != null ? LINK_TYPE_ORIGIN.equalsIgnoreCase(itemInfo.getLinkType()) : false;
    }

    public boolean isWebType() {
        return itemInfo != null ? LINK_TYPE_WEB.equalsIgnoreCase(itemInfo.getLinkType()) : false;
    }

    /**
     * These two codes are matched against the link URL, not against the link type.
     */
    public final static String LINK_TYPE_ORIGIN_ITEM_MESSAGE = "1001";
    public final static String LINK_TYPE_ORIGIN_ITEM_COLDPLAY = "1002";

    //“我的”专区数据
    private MineItemInfo itemInfo;

    private TextView titleTextView;
    private View containerView;
    private ImageView iconImageView;

    public MineItemWrapper(MineItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    public MineItemInfo getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(MineItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    public View getContainerView() {
        return containerView;
    }

    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    public void setIconImageView(ImageView iconImageView) {
        this.iconImageView = iconImageView;
    }
}
